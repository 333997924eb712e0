package com.zenvotec.pedzalator.object;

/**
 * A month, numbered as java.util.Calendar numbers them (0 = January), and its year.
 */
public class MonthYearPair {

  /**
   * Final fields and no equals, so two pairs for the same month are not equal.
   */
  private final int month;
  private final int year;

  public MonthYearPair(int month,
                       int year)
  {
    this.month = month;
    this.year = year;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }
}
