package com.quanelio.xiagu360.main.dataset;

/**
 * 绑定手机号的返回：code "1" 为成功，msg 为提示
 */
public class BindPhoneBean extends CheckCodeBean {
}
