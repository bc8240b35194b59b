package com.quanelio.xiagu360.permissions.easy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Encapsulates some work that needs to be done once a permission request is approved.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {

    /**
     * The request code used in your method that calls
     * EasyPermissions.requestPermissions(Object, String, int, String...).
     *
     * @return request code matching the requestPermissions method.
     */
    int value();
}
