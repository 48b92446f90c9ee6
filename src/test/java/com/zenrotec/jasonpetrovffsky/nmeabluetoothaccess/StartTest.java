/*
 * A single smoke test of the freshly started app. It checks the four-tab pager and the
 * disconnected state, then opens every menu entry through app.openMenu. It launches the settings,
 * reference, SMS and calibration screens, and only checks the target of the Twitter, Google reset
 * and Google account entries.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @org.junit.After
    public void closeTheApp() {
        AppDriver.closeAll();
    }


    @Test
    public void startShowsTheFourTabsAndEveryMenuEntryOpensItsScreen() {
        AppDriver app = new AppDriver();
        MainActivity activity = app.activity;
        ViewPager pager = activity.findViewById(R.id.pager);
        // Tab titles are checked at both ends, positions 0 and 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Bluetooth", pager.getAdapter().getPageTitle(0));
        assertEquals("Log", pager.getAdapter().getPageTitle(3));
        assertEquals("Disconnected", activity.bluetoothFragment.connectionView.getText().toString());
        assertNotNull(activity.getActionBar());

        Intent settings = app.openMenu(R.id.menu_settings);
        SettingsActivity settingsScreen = AppDriver.launch(SettingsActivity.class, settings);
        PreferenceFragment fragment = (PreferenceFragment) settingsScreen.getFragmentManager()
                .findFragmentById(android.R.id.content);
        // Looks up a preference key in the settings fragment, which is found under
        // android.R.id.content.
        assertNotNull(fragment.findPreference("send_rmc"));

        ReferenceActivity reference = AppDriver.launch(ReferenceActivity.class, app.openMenu(R.id.menu_reference));
        reference.findViewById(R.id.freeboard_link).performClick();
        // The link starts an ACTION_VIEW intent, which Robolectric records as the next started
        // activity instead of running it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(reference).getNextStartedActivity().getAction());

        SMSActivity sms = AppDriver.launch(SMSActivity.class, app.openMenu(R.id.menu_sms));
        assertTrue(sms.findViewById(R.id.smsCB) instanceof CheckBox);

        // Only the intent's target is compared; the Twitter screen is not launched in this test.
        assertEquals(TwitterSettingsActivity.class.getName(),
                app.openMenu(R.id.menu_twitter).getComponent().getClassName());

        Intent calibration = app.openMenu(R.id.menu_calibration);
        assertEquals(CalibrationActivity.class.getName(), calibration.getComponent().getClassName());
        CalibrationActivity calibrate = AppDriver.launch(CalibrationActivity.class, calibration);
        AppDriver.idle();
        // no sensors here: the screen offers its dialog, whose OK closes it as cancelled
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(calibrate.getString(R.string.noSensorDialog),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(calibrate.isFinishing());

        assertEquals(GauthResetActivity.class.getName(),
                app.openMenu(R.id.menu_google_reset).getComponent().getClassName());
        // This entry only has to produce some intent.
        assertNotNull(app.openMenu(R.id.menu_google_account));
        TextView label = activity.bluetoothFragment.connectionView;
        // After every screen above, the connection label still reads Disconnected.
        assertEquals("Disconnected", label.getText().toString());
    }
}
