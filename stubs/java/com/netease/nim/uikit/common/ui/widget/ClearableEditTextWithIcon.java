/*
 * Stand-in for the NetEase NIM UIKit's ClearableEditTextWithIcon: an EditText with an icon on the
 * left and, while it holds text and has focus, a clear button on the right that empties it.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearableEditTextWithIcon extends EditText {

    private Drawable icon;

    private final Drawable deleteImage;

    public ClearableEditTextWithIcon(Context context) {
        this(context, null);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteImage = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.5f);
        deleteImage.setBounds(0, 0, size, size);
    }

    /** The icon on the left. */
    public void setIconResource(int id) {
        icon = getContext().getDrawable(id);
        updateIcons();
    }

    /** The icon on the left, with paddingDp between icon and text. */
    public void setIconResource(int id, int paddingDp) {
        setCompoundDrawablePadding((int) (paddingDp * getResources().getDisplayMetrics().density));
        setIconResource(id);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcons();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showsClear()
                && event.getX() > getWidth() - getPaddingRight() - deleteImage.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean showsClear() {
        return deleteImage != null && isFocused() && length() > 0;
    }

    private void updateIcons() {
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawables(icon, null, showsClear() ? deleteImage : null, null);
    }
}
