/*
 * Binds the generic DataObjectManager to Income by passing Income.class to its constructor.
 */
package com.zenvotec.pedzalator.manager;

import com.zenvotec.datalayer.manager.DataObjectManager;
import com.zenvotec.pedzalator.object.Income;

public class IncomeManager
  extends DataObjectManager<Income>
{
  public IncomeManager() {
    super(Income.class);
  }
}
