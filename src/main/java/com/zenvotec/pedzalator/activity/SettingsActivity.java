/*
 * Lets the user edit the preferences from R.xml.preferences and listens to their SharedPreferences
 * while the screen exists. MainActivity answers the posted event by re-creating its shown page,
 * which then reads the new values.
 */
package com.zenvotec.pedzalator.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zenvotec.pedzalator.R;
import com.zenvotec.pedzalator.event.RebuildHistoryFragmentEvent;

import de.greenrobot.event.EventBus;

/**
 * The settings screen; after each change it asks for the history page to be rebuilt.
 */
public class SettingsActivity
  extends PreferenceActivity
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
    // Registered here and removed in onDestroy, so the screen posts nothing once destroyed.
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  protected void onDestroy() {
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    super.onDestroy();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                        String key)
  {
    // One event is posted per changed key, whichever key it is, so changing three settings
    // rebuilds the page three times.
    EventBus.getDefault().post(new RebuildHistoryFragmentEvent());
  }
}
