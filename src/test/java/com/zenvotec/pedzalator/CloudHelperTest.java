/*
 * The page stays on January 2025 throughout, since every save and delete here is for a January
 * date and restore's rebuild re-creates that shown page.
 */
package com.zenvotec.pedzalator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.object.Income;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Backup, then changes, then restore: the page shows the backed up incomes again.
 */
public class CloudHelperTest extends AppTest {

  @Test
  public void restoreBringsBackTheBackup() throws Exception {
    save("1.00", "0.00", 2025, 0, 5);
    Income second = save("2.00", "0.00", 2025, 0, 6);
    shadowOf(activity).clickMenuItem(R.id.action_backup);
    assertEquals("Backup done", ShadowToast.getTextOfLatestToast());

    save("3.00", "0.00", 2025, 0, 7);
    Database.IncomeDao.delete(second);
    shadowOf(activity).clickMenuItem(R.id.action_restore);
    // idle lets the rebuilt page finish loading before its rows are read.
    idle();

    List<View> rows = rows();
    // The third income is gone and the deleted second one is back.
    assertEquals(2, rows.size());
    assertEquals("1.00 €", text(rows.get(0), R.id.text_income));
    assertEquals("2.00 €", text(rows.get(1), R.id.text_income));
  }
}
