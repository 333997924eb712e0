/*
 * A dialog for entering a new income or editing a stored one: its amount, its tips and its date.
 * newInstance puts the income's id in the arguments only when editing. onCreateView creates the
 * shared Preferences, then calls initVariables to load the income and set up the calendar, then
 * initLayout to fill the views. initLayout reads both income and calendar, so it must run second.
 * On click the input is validated, the amounts are parsed to two decimal places, the picked date
 * is copied in, and the income is saved through Database.IncomeDao before the dialog closes; any
 * failure shows an error dialog instead.
 */
package com.zenvotec.pedzalator.fragment;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zenvotec.pedzalator.R;
import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.app.Preferences;
import com.zenvotec.pedzalator.object.Income;
import com.zenvotec.pedzalator.util.MoneyInputFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class AddIncomeFragment
  extends DialogFragment
  implements View.OnClickListener
{
  /**
   * The income id is stored under this key both in the arguments and in the saved instance state.
   */
  public static final String ARGUMENT_ID = "income.id";

  /**
   * Static, so one instance is shared by every dialog; it is created from the activity's base
   * context on the first onCreateView.
   */
  private static Preferences  preferences;

  private DatePicker datePicker;
  private EditText   incomeAmount;
  private EditText   tipsAmout;
  private Button     addIncome;

  /**
   * Null in add mode; initVariables sets it when an id is found, and onClick creates it otherwise.
   */
  private Income   income;
  /**
   * Starts at the current time and may take the income's date. onClick overwrites only the year,
   * month and day, so the time of day is kept.
   */
  private Calendar calendar;

  public static DialogFragment newInstance(Income income) {
    DialogFragment fragment = new AddIncomeFragment();

    // With no income no arguments are set, so getArguments returns null and initVariables leaves
    // income null, which is add mode.
    if (income != null) {
      Bundle arguments = new Bundle();
      arguments.putLong(AddIncomeFragment.ARGUMENT_ID, income.getId());
      fragment.setArguments(arguments);
    }

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    if (preferences == null) {
      preferences = new Preferences(getActivity().getBaseContext());
    }

    View rootView = inflater.inflate(R.layout.fragment_add_income,
                                     container, false);

    // initVariables must come first because initLayout reads income and calendar.
    initVariables(savedInstanceState);
    initLayout(rootView);

    return rootView;
  }

  /**
   * Keeps the edited income's id, which initVariables reads before the arguments when the dialog
   * is recreated.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (income != null) {
      outState.putLong(ARGUMENT_ID, income.getId());
    }
  }

  private void initLayout(View rootView) {
    datePicker = (DatePicker) rootView.findViewById(R.id.calendar_date_picker);
    // DatePicker.setFirstDayOfWeek exists only from API 21 (Lollipop), so older devices keep their
    // default first day.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      datePicker.setFirstDayOfWeek(Calendar.MONDAY);
    }
    datePicker.setCalendarViewShown(true);
    datePicker.setSpinnersShown(false);
    incomeAmount = (EditText) rootView.findViewById(R.id.input_amount);
    incomeAmount.setFilters(new InputFilter[]{new MoneyInputFilter(8, 2)});
    tipsAmout = (EditText) rootView.findViewById(R.id.input_tips);
    tipsAmout.setFilters(new InputFilter[]{new MoneyInputFilter(8, 2)});
    addIncome = (Button) rootView.findViewById(R.id.button_add_income);
    addIncome.setOnClickListener(this);

    if (income != null) {
      // Amounts and tips are stored as strings, so they go into the fields unchanged.
      incomeAmount.setText(income.getAmount());
      tipsAmout.setText(income.getTips());

      // Without a stored date the calendar keeps the current time, so the picker shows today.
      if (income.getDate() != null) {
        calendar.setTime(income.getDate());
      }
    }

    // DatePicker months are zero-based like Calendar.MONTH, so the value is passed as is.
    datePicker.updateDate(
      calendar.get(Calendar.YEAR),
      calendar.get(Calendar.MONTH),
      calendar.get(Calendar.DAY_OF_MONTH)
    );

    if (income != null) {
      addIncome.setText(R.string.save);
    } else {
      addIncome.setText(R.string.add_income);
    }

    // When tips are disabled the field is only hidden; onClick still parses its text.
    if (preferences.getTipsEnabled()) {
      tipsAmout.setVisibility(View.VISIBLE);
    } else {
      tipsAmout.setVisibility(View.GONE);
    }
  }

  private void initVariables(Bundle savedInstanceState) {
    calendar = Calendar.getInstance();

    Bundle toUse;
    // The saved state is read before the arguments, so a recreated dialog reloads the same income.
    // containsKey is checked first, so the -1 default is never used.
    if (savedInstanceState != null) {
      toUse = savedInstanceState;
    } else {
      toUse = getArguments();
    }

    if (toUse != null && toUse.containsKey(ARGUMENT_ID)) {
      income = Database.IncomeDao
        .find(toUse.getLong(ARGUMENT_ID, -1));
    }
  }

  @Override
  public void onClick(View view) {
    if (isInputValid()) {
      try {
        // The new Income is kept in the field, so a retry after a failed save reuses the same
        // object.
        if (income == null) {
          income = new Income();
        }

        String    incomeAmountString = incomeAmount.getText().toString();
        String    tipsAmountString   = tipsAmout.getText().toString();
        // Text that BigDecimal cannot parse throws here and ends in the catch below, which shows
        // the error dialog.
        BigDecimal amountDecimal      = new BigDecimal(incomeAmountString);
        BigDecimal tipsDecimal        = new BigDecimal(tipsAmountString);

        // The value is rounded to two decimal places with HALF_EVEN: "12.5" becomes 12.50, "3.125"
        // becomes 3.12 and "3.135" becomes 3.14.
        income.setAmount(amountDecimal.setScale(2, RoundingMode.HALF_EVEN)
                           .toString());

        income.setTips(tipsDecimal.setScale(2, RoundingMode.HALF_EVEN)
                         .toString());

        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        income.setDate(calendar.getTime());

        // dismiss comes after save, so if the save throws, the dialog stays open with the error
        // shown.
        Database.IncomeDao.save(income);

        dismiss();
      } catch (Exception e) {
        e.printStackTrace();
        showErrorDialog(e);
      }
    } else {
      // Nothing is saved and the dialog stays open for correction.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(R.string.invalid_input)
        .setMessage(R.string.invalid_input_message);
      builder.create()
        .show();
    }
  }

  /**
   * The result depends only on the amount, which must parse as a double of zero or more. For
   * example, "-5" and "" both give false. Tips never block saving: tips text that is negative or
   * cannot be parsed, such as "abc", is replaced with "0" first.
   */
  private boolean isInputValid() {
    boolean isInputValid = false;

    String tipsString = tipsAmout.getText()
      .toString();
    try {
      Double tipsDouble = Double.parseDouble(tipsString);

      if (tipsDouble < 0) {
        tipsAmout.setText("0");
      }
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      tipsAmout.setText("0");
    }

    if (incomeAmount.getText() != null) {
      String amountString = incomeAmount.getText()
        .toString();
      try {
        Double amountDouble = Double.parseDouble(amountString);

        if (amountDouble < 0) {
          isInputValid = false;
        } else {
          isInputValid = true;
        }
      } catch (NumberFormatException nfe) {
        nfe.printStackTrace();
      }
    } else if (tipsAmout.getText() != null) {
      isInputValid = false;
    } else {
      tipsAmout.setText("0");
    }

    return isInputValid;
  }

  /**
   * The message is the exception's own text, and one OK button closes the alert.
   */
  private void showErrorDialog(Exception e) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.error)
      .setMessage(e.getMessage());
    builder.setPositiveButton(R.string.ok,
                              new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog,
                          int which)
      {
        dialog.dismiss();
      }
    });
    builder.create()
      .show();
  }
}
