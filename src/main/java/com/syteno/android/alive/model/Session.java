/*
 * Read-only holder of a session id string, exposed through one getter.
 */
package com.syteno.android.alive.model;

public class Session {

  private String sessionId;

  public String getSessionId() {
    return sessionId;
  }
}
