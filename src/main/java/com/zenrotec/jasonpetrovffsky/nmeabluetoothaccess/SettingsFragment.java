/*
 * Settings fragment that fills itself from the preference resource id in
 * SettingsActivity.preferencesResource. Whichever id that static holds when onCreate runs is the
 * one shown.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(SettingsActivity.preferencesResource);
    }

}
