/*
 * Integer codes for a reminder's read state: zero unread, one read.
 */
package com.quanelio.xiagu360.session.model;

public class AckMsgReminderId {
    public static final int UNREAD = 0;
    public static final int READ = 1;
}
