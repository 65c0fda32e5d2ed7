/*
 * Read-only notice with a start date, an end date and a message held as a NoticeMessage.
 */
package com.syteno.android.alive.model;

import java.util.Date;

public class Notice {

  private Date startDate;
  private Date endDate;
  private NoticeMessage message;

  public Date getStartDate() {
    return startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public NoticeMessage getMessage() {
    return message;
  }
}
