package com.zenvotec.pedzalator;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvotec.pedzalator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Starts the app: the launcher activity opens on the page of the current month.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startShowsThePageOfTheCurrentMonth() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
    Bundle arguments = page.getArguments();
    Calendar today = Calendar.getInstance();
    assertEquals(today.get(Calendar.MONTH), arguments.getInt("month"));
    assertEquals(today.get(Calendar.YEAR), arguments.getInt("year"));
  }
}
