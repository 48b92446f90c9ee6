/*
 * Drives the menu's paid-version and store-page entries through their confirmation dialogs and
 * checks the premium state. BillingHelper's recorded purchases outlive a test, so each test
 * forgets them afterwards as well as closing the app. aPurchaseHeldByTheStoreMakesTheAppPremium
 * records its purchase before the app starts, so startup already sees it.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @After
    public void closeTheApp() {
        AppDriver.closeAll();
        BillingHelper.forgetPurchases();
    }

    /**
     * Clicks a menu item, requires its dialog to show the given message, and presses OK; the final
     * idle runs whatever the button posted.
     */
    static void answerOk(MainActivity activity, int menuItem, int message) {
        shadowOf(activity).clickMenuItem(menuItem);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    @Test
    public void thePurchaseEndsUnpaidAndTheOfferStays() {
        LogLines log = new LogLines();
        AppDriver app = new AppDriver();
        answerOk(app.activity, R.id.menu_full_version, R.string.purchase_dialog);
        // With no purchase recorded the attempt fails, which shows as an "Error purchasing: " log
        // line, and the app stays unpaid.
        assertTrue(log.lines.stream().anyMatch(line -> line.startsWith("Error purchasing: ")));
        assertFalse(app.activity.isPremiumVersion);
        assertNotNull(shadowOf(app.activity).getOptionsMenu().findItem(R.id.menu_full_version));
    }

    @Test
    public void theStorePageOpensInTheBrowser() {
        AppDriver app = new AppDriver();
        answerOk(app.activity, R.id.menu_store_page, R.string.store_dialog);
        Intent page = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page address ends in the app's package name.
        assertEquals("http://play.google.com/store/apps/details?id=com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess",
                page.getDataString());
    }

    @Test
    public void aPurchaseHeldByTheStoreMakesTheAppPremium() {
        BillingHelper.recordPurchase("full_version");
        AppDriver app = new AppDriver();
        assertTrue(app.activity.isPremiumVersion);
        // Premium removes the paid-version entry from the options menu.
        assertNull(shadowOf(app.activity).getOptionsMenu().findItem(R.id.menu_full_version));
    }
}
