package com.zenvotec.pedzalator;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;

import java.util.Calendar;

/**
 * Starts the app: the launcher activity opens on the page of the current month.
 */
public class MainActivityTest extends AppTest {

  @Test
  public void startShowsThePageOfTheCurrentMonth() throws Exception {
    Bundle page = activity.getSupportFragmentManager().findFragmentById(R.id.container)
      .getArguments();
    Calendar today = Calendar.getInstance();
    // With the default from-day 1, today's period is always the current month.
    assertEquals(today.get(Calendar.MONTH), page.getInt("month"));
    assertEquals(today.get(Calendar.YEAR), page.getInt("year"));
    idle();
    assertEquals("0.00 €", text(page(), R.id.text_total));
  }
}
