/*
 * Shows the preferences defined in R.xml.settings. Where the platform supports fragments it does
 * this through a SettingsFragment, and otherwise through the older addPreferencesFromResource
 * call.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

    static int preferencesResource = R.xml.settings;

    protected void addPreferencesLegacy() {

        addPreferencesFromResource(preferencesResource);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void addPreferenceFragment() {
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new SettingsFragment()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // use the fragment API when the platform has it, else the older preference API
        try {
            // The reflection lookup throws NoSuchMethodException on platforms without
            // getFragmentManager, which selects the legacy path. On the fragment path, the
            // fragment replaces the whole content view.
            getClass().getMethod("getFragmentManager");
            addPreferenceFragment();

        } catch (NoSuchMethodException e) {
            addPreferencesLegacy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
