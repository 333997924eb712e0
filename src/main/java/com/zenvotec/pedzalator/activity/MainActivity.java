/*
 * Holds one HistoryMonthFragment in R.id.container for a month's period and keeps its month and
 * year in shownPage. A TimeRelevantEvent moves the page to the period of the event's date. A
 * RebuildHistoryFragmentEvent re-creates the same period, and a ShowEditIncomeDialogEvent opens
 * the dialog for that income. The menu opens the new-income dialog, the settings screen, and cloud
 * backup or restore, with restore followed by a rebuild. The bus registration made in onCreate is
 * undone in onDestroy, so a destroyed activity no longer gets events.
 */
package com.zenvotec.pedzalator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zenvotec.pedzalator.R;
import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.app.Preferences;
import com.zenvotec.pedzalator.event.RebuildHistoryFragmentEvent;
import com.zenvotec.pedzalator.event.ShowEditIncomeDialogEvent;
import com.zenvotec.pedzalator.event.TimeRelevantEvent;
import com.zenvotec.pedzalator.fragment.AddIncomeFragment;
import com.zenvotec.pedzalator.fragment.HistoryMonthFragment;
import com.zenvotec.pedzalator.object.MonthYearPair;
import com.zenvotec.pedzalator.util.CloudHelper;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

/**
 * The launcher activity: shows the page of the period that holds today, and after each change to
 * an income the page of that income's period, built anew.
 */
public class MainActivity
  extends FragmentActivity
{
  /**
   * Tag of both the new and the edit dialog; the tests find the dialog by it.
   */
  private static final String DIALOG = "dialog";

  /**
   * Kept so that a rebuild stays on the period being shown instead of going back to today's.
   */
  private MonthYearPair shownPage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Opened before the first page is built, since that page loads incomes from it.
    Database.open(this);
    EventBus.getDefault().register(this);

    Calendar today = Calendar.getInstance();
    showPageFor(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH),
                today.get(Calendar.YEAR));
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_add_income:
        // Unlike the income given in onEvent(ShowEditIncomeDialogEvent), null opens the dialog for
        // a new income.
        AddIncomeFragment.newInstance(null).show(getFragmentManager(), DIALOG);
        return true;
      case R.id.action_settings:
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
      case R.id.action_backup:
        CloudHelper.backup(new Callable() {
          @Override
          public Object call() {
            Toast.makeText(MainActivity.this, R.string.backup_done, Toast.LENGTH_SHORT).show();
            return null;
          }
        });
        return true;
      case R.id.action_restore:
        CloudHelper.restore(new Callable() {
          @Override
          public Object call() {
            // Restore ends in the same rebuild the settings screen asks for, so the shown period
            // is reloaded.
            EventBus.getDefault().post(new RebuildHistoryFragmentEvent());
            return null;
          }
        });
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public void onEvent(TimeRelevantEvent event) {
    showPageFor(event.getDay(), event.getMonth(), event.getYear());
  }

  public void onEvent(RebuildHistoryFragmentEvent event) {
    showPage(shownPage);
  }

  public void onEvent(ShowEditIncomeDialogEvent event) {
    AddIncomeFragment.newInstance(event.getIncome()).show(getFragmentManager(), DIALOG);
  }

  /**
   * A day before the "calculate from" day belongs to the previous month's period.
   */
  private void showPageFor(int day,
                           int month,
                           int year)
  {
    Calendar period = new GregorianCalendar(year, month, 1);
    // Example: day 10 of March 2025 (month 2) with a calculate-from day of 15 gives February 2025,
    // while day 15 stays in March. From January, add rolls back to December of the previous year.
    if (day < new Preferences(this).getCalculateFromDate()) {
      period.add(Calendar.MONTH, -1);
    }
    showPage(new MonthYearPair(period.get(Calendar.MONTH), period.get(Calendar.YEAR)));
  }

  /**
   * Replaces the page with a new one, which loads its incomes anew. State loss is allowed, since
   * a setting changes while the settings screen covers this activity.
   */
  private void showPage(MonthYearPair page) {
    shownPage = page;
    // commitNow carries out the replace before the method returns, so the new fragment is in the
    // container at once.
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.container, HistoryMonthFragment.newInstance(page))
      .commitNowAllowingStateLoss();
  }
}
