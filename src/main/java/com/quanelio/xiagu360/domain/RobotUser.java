/*
 * An EaseUser whose username is lower-cased on construction, so a null name throws.
 */
package com.quanelio.xiagu360.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    
    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
