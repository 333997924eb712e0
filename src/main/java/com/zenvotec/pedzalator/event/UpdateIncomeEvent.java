/*
 * An event that carries one Income together with the day, month and year handed to the
 * TimeRelevantEvent constructor.
 */
package com.zenvotec.pedzalator.event;

import com.zenvotec.pedzalator.object.Income;

public class UpdateIncomeEvent extends TimeRelevantEvent {

  private final Income income;

  public UpdateIncomeEvent(int day,
                           int month,
                           int year,
                           Income income)
  {
    super(day, month, year);

    this.income = income;
  }

  public Income getIncome() {
    return income;
  }
}
