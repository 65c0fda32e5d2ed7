/*
 * Read-only set of three push switches for new followers, comments and likes; each is false until
 * assigned.
 */
package com.syteno.android.alive.model;

public class Setting {

  private boolean newFollowerPushEnabled;
  private boolean commentPushEnabled;
  private boolean likePushEnabled;

  public boolean isNewFollowerPushEnabled() {
    return newFollowerPushEnabled;
  }

  public boolean isCommentPushEnabled() {
    return commentPushEnabled;
  }

  public boolean isLikePushEnabled() {
    return likePushEnabled;
  }
}
