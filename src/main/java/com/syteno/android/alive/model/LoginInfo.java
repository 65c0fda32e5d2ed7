/*
 * Read-only holder of a user key, exposed through one getter.
 */
package com.syteno.android.alive.model;

public class LoginInfo {

  private String userKey;

  public String getUserKey() {
    return userKey;
  }
}
