/*
 * Empty class with no fields or methods; it defines only the type.
 */
package com.syteno.android.alive.network;

public class FacebookSessionManager {
}
