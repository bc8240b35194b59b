package com.quanelio.xiagu360.runtimepermissions;

/**
 * Outcome of a permission lookup; NOT_FOUND is kept apart from DENIED.
 */
enum Permissions {
    GRANTED, // Permission is granted
    DENIED, // Permission is denied
    NOT_FOUND // Permission cannot be found
}
