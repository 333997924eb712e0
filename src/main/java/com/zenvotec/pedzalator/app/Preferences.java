package com.zenvotec.pedzalator.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings of res/xml/preferences.xml, read from the app's default SharedPreferences.
 */
public class Preferences {

  private final SharedPreferences preferences;

  public Preferences(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public boolean getTipsEnabled() {
    // Tips are on until the setting is first stored.
    return preferences.getBoolean("tips_enabled", true);
  }

  /**
   * A plain decimal, such as "40".
   */
  public String getPayPercentage() {
    // The default of "100" keeps the whole amount.
    return preferences.getString("pay_percentage", "100");
  }

  /**
   * The day of the month that a month's period starts from.
   */
  public int getCalculateFromDate() {
    // Stored as text by the settings screen; text that is not a whole number throws
    // NumberFormatException.
    return Integer.parseInt(preferences.getString("calculate_from_date", "1"));
  }
}
