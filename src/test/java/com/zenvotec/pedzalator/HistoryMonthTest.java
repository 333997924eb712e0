/*
 * Each test reads the page of the period that the last save moved to. rows() lays out the list
 * first so that its rows exist.
 */
package com.zenvotec.pedzalator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.object.Income;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A month's page: its rows and totals, delete through a row, and the egg behind the total.
 */
public class HistoryMonthTest extends AppTest {

  @Test
  public void pageShowsThePeriodsRowsAndTotals() throws Exception {
    // The last save, 1 March 2024 (month 2), puts the page on March 2024 from day 1. 1 April and
    // 29 February fall outside that period, leaving 1 March and 31 March in date order.
    save("7.00", "1.00", 2024, 3, 1);
    save("70.00", "1.00", 2024, 1, 29);
    save("100.00", "5.00", 2024, 2, 31);
    save("50.50", "0.00", 2024, 2, 1);
    // At 40 percent, 50.50 gives 20.20 and 100.00 gives 40.00. The totals are 150.50 and 60.20,
    // and tips of 0.00 plus 5.00 give 5.00.
    setting("pay_percentage", "40");
    idle();

    List<View> rows = rows();
    assertEquals(2, rows.size());
    assertEquals("50.50 €", text(rows.get(0), R.id.text_income));
    assertEquals("20.20 €", text(rows.get(0), R.id.text_income_percent));
    // A row with zero tips hides its tips text.
    assertEquals(View.INVISIBLE, rows.get(0).findViewById(R.id.text_tips).getVisibility());
    assertEquals("01.03.2024", text(rows.get(0), R.id.text_date));
    assertEquals("40.00 €", text(rows.get(1), R.id.text_income_percent));
    assertEquals("5.00 €", text(rows.get(1), R.id.text_tips));
    assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.text_tips).getVisibility());
    assertEquals("150.50 €", text(page(), R.id.text_total));
    assertEquals("60.20 €", text(page(), R.id.text_total_percent));
    assertEquals("5.00 €", text(page(), R.id.text_tips));
  }

  @Test
  public void deleteThroughARowAsksThenRemovesTheIncome() throws Exception {
    Income income = save("10.00", "0.00", 2024, 5, 3);
    rows().get(0).findViewById(R.id.button_delete_item).performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // The positive button confirms the deletion.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();

    assertNull(Database.IncomeDao.find(income.getId()));
    assertEquals(0, rows().size());
  }

  @Test
  public void thirdTapOnTheTotalShowsTheEgg() {
    View total = page().findViewById(R.id.text_total);
    total.performClick();
    total.performClick();
    // Two taps are not enough for the toast.
    assertNull(ShadowToast.getTextOfLatestToast());

    total.performClick();
    assertEquals("hehehe", ShadowToast.getTextOfLatestToast());
    ImageView egg = (ImageView) page().findViewById(R.id.image_eastern_egg_1);
    assertEquals(R.drawable.eastern_egg_1, shadowOf(egg.getDrawable()).getCreatedFromResId());
  }
}
