/*
 * The last save, 15 December 2024, puts the page on December 2024. With a calculate-from day of
 * 15, that period runs from 15 December to 15 January, so only the 0.10 and 0.20 incomes remain.
 * At 40 percent, 0.10 gives 0.04 and 0.20 gives 0.08, for totals of 0.30 and 0.12. The tips sum is
 * still 0.30, though its container is hidden.
 */
package com.zenvotec.pedzalator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.zenvotec.pedzalator.activity.SettingsActivity;
import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.object.Income;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The settings screen: tips off, pay percentage 40 and the period from day 15, exactly summed.
 */
public class SettingsTest extends AppTest {

  @Test
  public void pageFollowsTheSettingsScreen() throws Exception {
    save("9.00", "0.00", 2024, 11, 14);
    Income lastDay = save("0.20", "0.20", 2025, 0, 14);
    save("8.00", "0.00", 2025, 0, 15);
    save("0.10", "0.10", 2024, 11, 15);

    shadowOf(activity).clickMenuItem(R.id.action_settings);
    // Building the settings screen from the started intent registers its listener, so each of the
    // three changes posts a rebuild.
    PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class,
      shadowOf(activity).getNextStartedActivity()).setup().get();
    ((CheckBoxPreference) settings.findPreference("tips_enabled")).setChecked(false);
    ((EditTextPreference) settings.findPreference("pay_percentage")).setText("40");
    ((EditTextPreference) settings.findPreference("calculate_from_date")).setText("15");
    idle();

    List<View> rows = rows();
    assertEquals(2, rows.size());
    assertEquals("0.04 €", text(rows.get(0), R.id.text_income_percent));
    assertEquals("0.20 €", text(rows.get(1), R.id.text_income));
    assertEquals("0.30 €", text(page(), R.id.text_total));
    assertEquals("0.12 €", text(page(), R.id.text_total_percent));
    assertEquals("0.30 €", text(page(), R.id.text_tips));
    assertEquals(View.GONE, page().findViewById(R.id.container_tips).getVisibility());
    // The delete posts day 14 of January 2025. With a from day of 15 that maps back to December
    // 2024, so the page stays and shows only the 0.10 row.
    Database.IncomeDao.delete(lastDay);
    assertEquals("0.10 €", text(rows().get(0), R.id.text_income));
    shadowOf(activity).clickMenuItem(R.id.action_add_income);
    idle();
    // With tips turned off, the dialog hides its tips field.
    assertEquals(View.GONE, activity.getFragmentManager().findFragmentByTag("dialog").getView()
      .findViewById(R.id.input_tips).getVisibility());
  }
}
