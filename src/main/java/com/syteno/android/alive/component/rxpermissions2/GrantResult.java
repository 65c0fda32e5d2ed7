package com.syteno.android.alive.component.rxpermissions2;

/**
 * Outcome of a permission request. NEVER_ASK is a denial with "don't ask again" set, so the system
 * dialog will not show again and only the app settings can grant it.
 */
public enum GrantResult {
    GRANTED,
    DENIED,
    NEVER_ASK
}
