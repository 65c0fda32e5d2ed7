/*
 * Holds one message text in two variants, named ko and en, both read-only.
 */
package com.syteno.android.alive.model;

public class NoticeMessage {

  private String ko;
  private String en;

  public String getEn() {
    return en;
  }

  public String getKo() {
    return ko;
  }
}
