package com.zenvotec.pedzalator.event;

/**
 * Base of the events about an income, with the day, month (Calendar's numbers) and year of its date.
 */
public class TimeRelevantEvent {

  /**
   * Final fields, so one posted event can reach every subscriber unchanged.
   */
  private final int day;
  private final int month;
  private final int year;

  public TimeRelevantEvent(int day,
                           int month,
                           int year)
  {
    this.day = day;
    this.month = month;
    this.year = year;
  }

  public int getDay() {
    return day;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }
}
