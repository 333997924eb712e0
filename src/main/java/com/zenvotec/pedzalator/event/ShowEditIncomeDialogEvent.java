/*
 * An event holding one Income reference, which is set in the constructor and read back through
 * getIncome.
 */
package com.zenvotec.pedzalator.event;

import com.zenvotec.pedzalator.object.Income;

public class ShowEditIncomeDialogEvent {

  private final Income income;

  public ShowEditIncomeDialogEvent(Income income) {
    this.income = income;
  }

  public Income getIncome() {
    return income;
  }

}
