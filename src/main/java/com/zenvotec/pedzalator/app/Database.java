/*
 * Keeps one SQLiteOpenHelper in the static instance, which open replaces and every IncomeDao call
 * uses, so open has to run before any of them. The single Income table has a column for each field
 * of Income. IncomeDao writes through the manager and then posts an event with the income's day,
 * month and year, which MainActivity uses to show that date's period. The two sums reuse the
 * period query of findForMonthAndYear.
 */
package com.zenvotec.pedzalator.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvotec.pedzalator.event.DeleteIncomeEvent;
import com.zenvotec.pedzalator.event.InsertIncomeEvent;
import com.zenvotec.pedzalator.event.UpdateIncomeEvent;
import com.zenvotec.pedzalator.manager.IncomeManager;
import com.zenvotec.pedzalator.object.Income;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The app's SQLite database, opened anew each time the launcher activity is created.
 */
public class Database
  extends SQLiteOpenHelper
{
  public static final String NAME = "incomes.db";

  private static Database instance;

  private final Context context;

  private Database(Context context) {
    super(context, NAME, null, 1);
    this.context = context;
  }

  public static void open(Context context) {
    // Closing the previous helper first leaves only one open helper when the launcher activity is
    // created again.
    if (instance != null) {
      instance.close();
    }
    // Using the application context keeps the static field from holding on to an activity.
    instance = new Database(context.getApplicationContext());
  }

  /**
   * Closes the connection, so that everything is in the file; the next call reopens it.
   */
  public static File closeToFile() {
    instance.close();
    return instance.context.getDatabasePath(NAME);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // AUTOINCREMENT keeps the ids of deleted rows from coming back, and date holds milliseconds.
    // Because amount is NOT NULL, inserting an income without an amount throws.
    database.execSQL("CREATE TABLE Income (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                     + " amount TEXT NOT NULL, tips TEXT, date INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase database,
                        int oldVersion,
                        int newVersion)
  {
  }

  public static class IncomeDao {

    private static final IncomeManager manager = new IncomeManager();

    public static Income find(long id) {
      return manager.find(instance.getReadableDatabase(), id);
    }

    /**
     * Inserts a new income or updates a stored one, then posts InsertIncomeEvent or
     * UpdateIncomeEvent.
     */
    public static void save(Income income) {
      // Read before the save, because the save writes the new row id into the income.
      boolean isNew = income.getId() == 0;
      manager.save(instance.getWritableDatabase(), income);

      // The date is split into day, month and year in the default time zone.
      Calendar date = dateOf(income);
      int day = date.get(Calendar.DAY_OF_MONTH);
      int month = date.get(Calendar.MONTH);
      int year = date.get(Calendar.YEAR);
      EventBus.getDefault().post(isNew ? new InsertIncomeEvent(day, month, year, income)
                                       : new UpdateIncomeEvent(day, month, year, income));
    }

    public static void delete(Income income) {
      // The event carries the date of the object passed in.
      manager.delete(instance.getWritableDatabase(), income);

      Calendar date = dateOf(income);
      EventBus.getDefault().post(new DeleteIncomeEvent(date.get(Calendar.DAY_OF_MONTH),
                                                       date.get(Calendar.MONTH),
                                                       date.get(Calendar.YEAR),
                                                       income));
    }

    /**
     * The incomes, in date order, from day fromDay of the month up to, not including, that day of
     * the next month.
     */
    public static List<Income> findForMonthAndYear(int month,
                                                   int year,
                                                   int fromDay)
    {
      // Example: month 11, year 2024 and fromDay 15 give 15 December 2024 00:00, and month 12
      // below rolls over to 15 January 2025. A fromDay past the month's end also rolls over: month
      // 1 of 2025 with day 31 starts on 3 March.
      Calendar from = new GregorianCalendar(year, month, fromDay);
      Calendar to = new GregorianCalendar(year, month + 1, fromDay);
      // The range is half-open, so an income at exactly midnight of fromDay belongs to the later
      // period; rows come back sorted by date.
      return manager.findAll(instance.getReadableDatabase(),
                             "date >= ? AND date < ?",
                             new String[]{String.valueOf(from.getTimeInMillis()),
                                          String.valueOf(to.getTimeInMillis())},
                             "date");
    }

    public static String calculateTotalFor(int month,
                                           int year,
                                           int fromDay)
    {
      return sum(findForMonthAndYear(month, year, fromDay), false);
    }

    public static String calculateTipsFor(int month,
                                          int year,
                                          int fromDay)
    {
      return sum(findForMonthAndYear(month, year, fromDay), true);
    }

    private static String sum(List<Income> incomes,
                              boolean tips)
    {
      BigDecimal sum = BigDecimal.ZERO;
      for (Income income : incomes) {
        // Each amount, and each tips value when tips are summed, must be decimal text; null or any
        // other text throws.
        sum = sum.add(new BigDecimal(tips ? income.getTips() : income.getAmount()));
      }
      // Example: "12.5" and "2" sum to 14.5, giving "14.50"; no incomes give "0.00". toPlainString
      // never uses exponent notation.
      return sum.setScale(2, RoundingMode.HALF_EVEN).toPlainString();
    }

    private static Calendar dateOf(Income income) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(income.getDate());
      return calendar;
    }
  }
}
