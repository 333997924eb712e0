/*
 * Each test gets a freshly set-up MainActivity and ends with pause, stop and destroy, so its bus
 * registration is removed before the next test. The helpers write settings and incomes directly,
 * wait for background and main-thread work, and read views of the page and its list rows.
 */
package com.zenvotec.pedzalator;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvotec.pedzalator.activity.MainActivity;
import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.event.RebuildHistoryFragmentEvent;
import com.zenvotec.pedzalator.fragment.AddIncomeFragment;
import com.zenvotec.pedzalator.fragment.HistoryMonthFragment;
import com.zenvotec.pedzalator.object.Income;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Starts the launcher activity for each test, as a new process would: the fragments' shared
 * Preferences, kept in static fields, are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  protected ActivityController<MainActivity> controller;
  protected MainActivity activity;

  @Before
  public void startApp() throws Exception {
    // getDeclaredField makes setup fail if either fragment no longer has a static field with this
    // name; set(null, null) clears the field.
    for (Class<?> fragment : new Class<?>[]{HistoryMonthFragment.class, AddIncomeFragment.class}) {
      java.lang.reflect.Field preferences = fragment.getDeclaredField("preferences");
      preferences.setAccessible(true);
      preferences.set(null, null);
    }
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  @After
  public void stopApp() {
    // destroy runs onDestroy, which unregisters from the shared EventBus, so the next test's
    // events reach only its own activity.
    controller.pause().stop().destroy();
  }

  protected void setting(String key, String value) {
    // commit writes synchronously. The event is the one the settings screen would post, so the
    // page is rebuilt.
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, value).commit();
    EventBus.getDefault().post(new RebuildHistoryFragmentEvent());
  }

  protected static Income save(String amount, String tips, int year, int month, int day) {
    Income income = new Income();
    income.setAmount(amount);
    income.setTips(tips);
    // Noon keeps the time well inside the day and never on a period bound.
    income.setDate(new GregorianCalendar(year, month, day, 12, 0).getTime());
    // The save posts an insert event, which moves the page to this income's period.
    Database.IncomeDao.save(income);
    return income;
  }

  /** Lets the page's total task finish, then runs what it posted to the main thread. */
  protected void idle() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // The serial executor runs tasks one after another, so once this countDown has run, every task
    // queued before it has finished.
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    done.await();
    shadowOf(getMainLooper()).idle();
  }

  protected View page() {
    return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
  }

  protected String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  protected List<View> rows() {
    RecyclerView list = (RecyclerView) page().findViewById(R.id.list_history);
    // Measuring and laying out makes the list create its row views, and only those are children.
    list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
    list.layout(0, 0, 1000, 2000);
    List<View> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(list.getChildAt(i));
    }
    return rows;
  }
}
