/*
 * Checks under Robolectric how the stored ad state and the store's purchase decide between the
 * banner and the title. showsAd writes a state into the activity's preferences, can drop the
 * network, launches, and reports whether the ad container's one child is an AdView. Along the way
 * it checks that the remove-ad button is visible exactly when the ad is. Each test ends by closing
 * the activity through Host.
 */
package ebak.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.vending.billing.PlayStore;
import com.google.android.gms.ads.AdView;

import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The preference key and its two values are decoded at run time from EncodedStrings, so the
     * assertions never spell them out.
     */
    private static final String KEY = TextUtils.xorBytes(EncodedStrings.prefKeyAdState);
    private static final String PAID = TextUtils.xorBytes(EncodedStrings.prefValuePaid);
    private static final String TRIAL = TextUtils.xorBytes(EncodedStrings.prefValueTrial);

    @After
    public void tearDown() throws Exception {
        Host.finish();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /** Launches with the given stored ad state and says whether the ad view shows. */
    private static boolean showsAd(String state, boolean network) {
        // commit writes synchronously, so the state is in place before launch; putting null
        // removes the key, as if nothing were stored.
        prefs().edit().putString(KEY, state).commit();
        if (!network) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        return launchShowsAd();
    }

    /** Launches with the ad state stored before and says whether the ad view shows. */
    private static boolean launchShowsAd() {
        MainActivity activity = Host.launch();
        // The banner may not be attached right after launch, so the main looper runs until the
        // container holds one child.
        Host.waitFor("the banner", () -> activity.adContainer.getChildCount() == 1);
        boolean ad = activity.adContainer.getChildAt(0) instanceof AdView;
        assertEquals(ad ? View.VISIBLE : View.GONE, activity.findViewById(R.id.m_removeAdButton).getVisibility());
        return ad;
    }

    @Test
    public void theBannerFollowsTheStoredOrQueriedPurchase() {
        assertTrue(showsAd(TRIAL, true));
        // With nothing stored and a network, the ad shows and the launch is expected to store the
        // trial value, as the next line checks.
        assertTrue(showsAd(null, true));
        assertEquals(TRIAL, prefs().getString(KEY, null));
        // With the key removed and no active network, the launch is expected to hide the ad.
        prefs().edit().remove(KEY).commit();
        assertTrue(!showsAd(null, false));
    }

    @Test
    public void removeAdStartsThePurchaseAndOnlyAnOwnedOneRemovesTheAd() {
        showsAd(TRIAL, true);
        MainActivity activity = Host.launchedActivity();
        ShadowActivity store = shadowOf((Activity) activity);
        String sku = null;
        for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
            activity.findViewById(R.id.m_removeAdButton).performClick();
            Host.waitFor("the purchase", () -> store.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult purchase = store.getNextStartedActivityForResult();
            assertEquals(PlayStore.ACTION_BUY, purchase.intent.getAction());
            if (result == Activity.RESULT_OK) {
                sku = purchase.intent.getStringExtra("sku");
                // The item is marked owned before the result arrives because the result handler
                // only completes a purchase the store owns now; the cancelled pass finds it
                // unowned and changes nothing.
                PlayStore.setOwned(sku, true);
            }
            store.receiveResult(purchase.intent, result, new Intent());
            // An always-true condition just runs the main looper once, so the callback posted by
            // the result handler has run before the check.
            Host.waitFor("the result", () -> true);
            assertEquals(result == Activity.RESULT_OK, !(activity.adContainer.getChildAt(0) instanceof AdView));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.m_removeAdButton).getVisibility());
        assertEquals(PAID, prefs().getString(KEY, null));
        // The store is not asked again: the stored purchase alone shows the title, with no remove-ad button.
        PlayStore.setOwned(sku, false);
        assertTrue(!launchShowsAd());
        assertSame(Host.launchedActivity().adController.getTitleView(), Host.launchedActivity().adContainer.getChildAt(0));
    }
}
