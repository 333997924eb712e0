package com.zenvotec.pedzalator.object;

import java.util.Date;

/**
 * One income: amount and tips as plain decimal text, and the date it was earned. The id is 0 until
 * the income is stored.
 */
public class Income {

  /**
   * There is no setter; DataObjectManager sets the id by reflection after insert.
   */
  private long   id;
  /**
   * Must not be null when saved, because of the NOT NULL column.
   */
  private String amount;
  private String tips;
  private Date   date;

  public long getId() {
    return id;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getTips() {
    return tips;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }
}
