/*
 * openDialog and enter drive the dialog through its views. stored reads March 2025 from day 1
 * straight from the database, the period that enter's date falls in. idle after each click lets
 * the dialog's and the page's work finish before the checks.
 */
package com.zenvotec.pedzalator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.object.Income;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The add and edit dialog: adding from the action bar, editing from a row, refused input and
 * the money fields' limits.
 */
public class AddIncomeTest extends AppTest {

  private View openDialog() throws Exception {
    shadowOf(activity).clickMenuItem(R.id.action_add_income);
    idle();
    // The dialog lives in the platform fragment manager, where MainActivity shows it.
    return activity.getFragmentManager().findFragmentByTag("dialog").getView();
  }

  /**
   * Enters the date 10 March 2025; DatePicker counts months from 0, like month 2 in stored.
   */
  private void enter(View dialog, String amount, String tips) throws Exception {
    ((EditText) dialog.findViewById(R.id.input_amount)).setText(amount);
    ((EditText) dialog.findViewById(R.id.input_tips)).setText(tips);
    ((DatePicker) dialog.findViewById(R.id.calendar_date_picker)).updateDate(2025, 2, 10);
    dialog.findViewById(R.id.button_add_income).performClick();
    idle();
  }

  private static List<Income> stored() {
    return Database.IncomeDao.findForMonthAndYear(2, 2025, 1);
  }

  @Test
  public void addStoresTheIncomeAndShowsItsMonth() throws Exception {
    enter(openDialog(), "12.5", "2");

    // Tips entered as "2" are stored as "2.00".
    assertEquals("2.00", stored().get(0).getTips());
    View row = rows().get(0);
    assertEquals("12.50 €", text(row, R.id.text_income));
    assertEquals("10.03.2025", text(row, R.id.text_date));
    assertEquals("12.50 €", text(page(), R.id.text_total));
  }

  @Test
  public void editFromARowChangesThatIncomeAfterTheDialogIsRecreated() throws Exception {
    Income income = save("10.00", "1.00", 2025, 2, 10);
    rows().get(0).findViewById(R.id.button_edit_item).performClick();
    idle();
    View dialog = activity.getFragmentManager().findFragmentByTag("dialog").getView();
    assertEquals("10.00", text(dialog, R.id.input_amount));
    assertEquals("Save", text(dialog, R.id.button_add_income));

    // recreate destroys and rebuilds the activity. The restored dialog must still edit the same
    // income, so one row remains, with the old id.
    activity = controller.recreate().get();
    enter(activity.getFragmentManager().findFragmentByTag("dialog").getView(), "20", "1");

    assertEquals(1, stored().size());
    assertEquals(income.getId(), stored().get(0).getId());
    assertEquals("20.00", stored().get(0).getAmount());
  }

  @Test
  public void refusedInputStoresNothingAndBadTipsBecomeZero() throws Exception {
    // Each pair holds an amount input and the title of the alert it should raise.
    String[][] refused = {{"", "Invalid input"}, {"-1", "Invalid input"}, {"NaN", "Error"}};
    for (String[] input : refused) {
      enter(openDialog(), input[0], "1");
      AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(alert.isShowing());
      assertEquals(input[1], shadowOf(alert).getTitle());
      alert.dismiss();
    }
    assertEquals(0, stored().size());

    enter(openDialog(), "5", "-3");
    enter(openDialog(), "6", "tips");
    // Negative or non-numeric tips are stored as zero rather than refused.
    assertEquals("0.00", stored().get(0).getTips());
    assertEquals("0.00", stored().get(1).getTips());
  }

  @Test
  public void moneyFieldsTakeEightDigitsBeforeThePointAndTwoAfter() throws Exception {
    View dialog = openDialog();
    for (int id : new int[]{R.id.input_amount, R.id.input_tips}) {
      EditText field = (EditText) dialog.findViewById(id);
      // Nine digits before the point exceed the limit of 8, so the whole text is refused and the
      // field stays empty.
      field.setText("123456789");
      assertEquals("", field.getText().toString());
      field.setText("12345678.12");
      // A third decimal and a ninth leading digit are both refused, leaving the text as it was.
      field.append("3");
      field.getText().insert(0, "9");
      assertEquals("12345678.12", field.getText().toString());
    }
  }
}
