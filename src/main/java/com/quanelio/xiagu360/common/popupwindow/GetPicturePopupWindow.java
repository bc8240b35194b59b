package com.quanelio.xiagu360.common.popupwindow;

import android.widget.PopupWindow;

/**
 * 选择图片的弹出窗口（BaseWebViewUtil 只声明了这个类型的字段）
 */
public class GetPicturePopupWindow extends PopupWindow {
}
