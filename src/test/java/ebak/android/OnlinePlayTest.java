/*
 * Runs online play end to end under Robolectric against a local game server. Each test starts the
 * server, launches the activity and adds device accounts. It then drives the account list, bid,
 * round and result screens. Host.play acts as another device that logs in and plays a round,
 * setting a player's credits on the server. A screen is recognised by the class of the content
 * layout's first child, waited for on the main looper.
 */
package ebak.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayStore;
import com.google.android.gms.plus.Plus;

import ebak.android.lay.AccountResetLayout;
import ebak.android.lay.BidLayout;
import ebak.android.lay.ErrorLayout;
import ebak.android.lay.GameResLayout;
import ebak.android.lay.InfoLayout;
import ebak.android.lay.MainLayout;
import ebak.android.lay.OnlinePlayLayout;
import ebak.android.lay.SelectAccountLayout;
import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server starts first so that the host and port properties it sets are in place before
        // the activity is created.
        Host.startServer();
        activity = Host.launch();
    }

    @After
    public void tearDown() throws Exception {
        Host.finish();
    }

    private void addAccount(String name, String displayName) {
        Bundle data = new Bundle();
        // Passing no display name leaves it out of the account data, which lets a test make the
        // name lookup fail.
        if (displayName != null) {
            data.putString(Plus.DISPLAY_NAME_KEY, displayName);
        }
        AccountManager.get(activity).addAccountExplicitly(new Account(name, "com.google"), null, data);
    }

    private View shown() {
        return activity.contentLayout.getChildAt(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitForScreen(Class<?> screen) {
        Host.waitFor(screen.getSimpleName(), () -> screen.isInstance(shown()));
    }

    private ListView openAccountList() {
        activity.findViewById(R.id.m_opButton).performClick();
        waitForScreen(SelectAccountLayout.class);
        return activity.findViewById(R.id.selectaccount_listview);
    }

    /** Opens the bid screen of an account the server knows. */
    private void openBid(int row) {
        openAccountList().performItemClick(null, row, row);
        waitForScreen(BidLayout.class);
    }

    @Test
    public void theAccountListHoldsOnlyGoogleMailAccountsWithCreditsOrAsNew() throws Exception {
        activity.findViewById(R.id.m_opButton).performClick();
        // With no accounts on the device, online play leads to the error screen.
        waitForScreen(ErrorLayout.class);
        assertEquals("Create a google account to play in online mode.", text(R.id.error_textview));
        activity.findViewById(R.id.error_button).performClick();
        assertTrue(shown() instanceof MainLayout);

        // A win on a bid of 50 takes the server's player from the 100 a new player gets to 150,
        // which the second row shows.
        Host.play("sam", "Sam", 50, true);
        addAccount("Jane@gmail.com", "Jane Doe");
        addAccount("sam@googlemail.com", "Sam");
        addAccount("joe@example.com", "Joe");
        ListView list = openAccountList();
        // Only the gmail and googlemail addresses are listed. A new address shows as itself in
        // lower case, and a known player shows by name, credits and position.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("jane@gmail.com", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Sam\ncredits: 150 position: 1", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void aNewAccountIsNamedWelcomedAndLoggedInWith100Dellas() {
        addAccount("jane@gmail.com", "Jane Doe");
        openAccountList().performItemClick(null, 0, 0);
        waitForScreen(InfoLayout.class);
        assertTrue(text(R.id.info_textview).startsWith("Welcome to the online game mode!"));
        activity.findViewById(R.id.info_button).performClick();
        waitForScreen(BidLayout.class);
        assertTrue(text(R.id.bid_infotextview).startsWith("Hello Jane Doe,\n\nYou have 100 dellas."));
        activity.findViewById(R.id.bid_mainbutton).performClick();
        assertTrue(shown() instanceof MainLayout);
    }

    @Test
    public void aSignInScreenTheUserLeavesEndsTheNameLookupWithAnError() {
        addAccount("jane@gmail.com", "Jane Doe");
        openAccountList().performItemClick(null, 0, 0);
        // Request code 42 is not the store's 43; a cancelled result for it is taken as the sign-in
        // screen being left.
        activity.onActivityResult(42, Activity.RESULT_CANCELED, null);
        waitForScreen(ErrorLayout.class);
        assertTrue(text(R.id.error_textview).startsWith("Cannot retrieve name for jane!"));
    }

    @Test
    public void aBidIsPlayedOutToTheResultAndBackToTheBidScreen() throws Exception {
        // A lost bid of 10 leaves the player 90 dellas.
        Host.play("sam", "Sam", 10, false);
        addAccount("sam@gmail.com", "Sam");
        openBid(0);
        assertTrue(text(R.id.bid_infotextview).contains("You have 90 dellas."));
        activity.findViewById(R.id.bid_incbidbutton).performClick();
        activity.findViewById(R.id.bid_incbidbutton).performClick();
        activity.findViewById(R.id.bid_decbidbutton).performClick();
        // Two raises and one lowering leave a bid of 2.
        assertEquals("Your bid: 2 dellas", text(R.id.bid_bidtextview));
        // the connection drops; the bid is sent again once on a new one
        Host.server.dropConnections();
        activity.findViewById(R.id.bid_takebidbutton).performClick();
        waitForScreen(OnlinePlayLayout.class);
        GLSurfaceView frames = activity.findViewById(R.id.op_gl);
        // While the round is shown, the view draws continuously; on the result screen it is
        // expected to draw only when dirty.
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, frames.getRenderMode());
        assertEquals("Dellas: 90", text(R.id.op_credits));
        assertEquals("Bid: 2", text(R.id.op_bid));

        Host.drawFrames(activity.findViewById(R.id.op_gl));
        Host.waitFor("the prompt", () -> text(R.id.op_msg).startsWith("Touch table"));
        Host.touch(activity.findViewById(R.id.op_gl), 240, 320);
        Host.waitFor("the selection", () -> text(R.id.op_msg).startsWith("Select the right cup"));
        // The second centre touch picks whatever cup is drawn there, so the round may go either
        // way. Both 90 + 2 = 92 and 90 - 2 = 88 are accepted. As the only player on the server,
        // the player ranks first.
        Host.touch(activity.findViewById(R.id.op_gl), 240, 320);
        waitForScreen(GameResLayout.class);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, frames.getRenderMode());
        boolean won = text(R.id.gameres_textview).startsWith("Congratulation!\nYou have won 2 dellas!");
        int balance = won ? 92 : 88;
        assertTrue(won || text(R.id.gameres_textview).startsWith("You have lost 2 dellas."));
        assertTrue(text(R.id.gameres_textview).contains("You have " + balance + " dellas. You are the 1st on the top list."));

        activity.findViewById(R.id.gameres_ok).performClick();
        waitForScreen(BidLayout.class);
        assertTrue(text(R.id.bid_infotextview).contains("You have " + balance + " dellas."));
        activity.onBackPressed();
        waitForScreen(SelectAccountLayout.class);
    }

    @Test
    public void aBrokePlayerIsOfferedAndBuys100Dellas() throws Exception {
        // A lost bid of 90 leaves 10, so All In bets 10 and the lost round reaches 0.
        Host.play("kim", "Kim", 90, false);
        addAccount("kim@gmail.com", "Kim");
        openBid(0);
        activity.findViewById(R.id.bid_allinbutton).performClick();
        waitForScreen(OnlinePlayLayout.class);
        Host.drawFrames(activity.findViewById(R.id.op_gl));
        Host.waitFor("the prompt", () -> text(R.id.op_msg).startsWith("Touch table"));
        Host.touch(activity.findViewById(R.id.op_gl), 240, 320);
        // no pick: the hearts fall and the round is lost
        waitForScreen(GameResLayout.class);
        assertTrue(text(R.id.gameres_textview).startsWith("You have lost 10 dellas."));
        activity.findViewById(R.id.gameres_ok).performClick();
        waitForScreen(AccountResetLayout.class);
        // At 0 dellas the result leads to the account reset screen, which quotes the store's
        // price.
        assertTrue(text(R.id.ar_textview).endsWith("You have lost all your dellas!\nYou can buy 100 dellas for " + PlayStore.PRICE + "."));

        ShadowActivity store = shadowOf((Activity) activity);
        activity.findViewById(R.id.ar_ok).performClick();
        ShadowActivity.IntentForResult purchase = store.getNextStartedActivityForResult();
        assertEquals(PlayStore.ACTION_BUY, purchase.intent.getAction());
        // submit passes the player's id to startPurchase as the purchase payload.
        assertEquals("kim", purchase.intent.getStringExtra("payload"));
        // The cancelled result finds the item unowned, so the result handler returns early and the
        // reset screen stays.
        store.receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        Host.waitFor("the cancelled purchase", () -> true);
        assertTrue(shown() instanceof AccountResetLayout);

        activity.findViewById(R.id.ar_ok).performClick();
        purchase = store.getNextStartedActivityForResult();
        String sku = purchase.intent.getStringExtra("sku");
        // Marking the item owned before OK lets the handler run the callback. The login then
        // credits 100, and the item is expected to be used up, no longer owned.
        PlayStore.setOwned(sku, true);
        store.receiveResult(purchase.intent, Activity.RESULT_OK, new Intent());
        waitForScreen(BidLayout.class);
        assertTrue(text(R.id.bid_infotextview).contains("You have 100 dellas."));
        assertTrue(!PlayStore.isOwned(sku));
    }

    @Test
    public void errorsShowTheirMessage() throws Exception {
        // An account with no display name makes the name lookup fail with an error.
        addAccount("ann@gmail.com", null);
        openAccountList().performItemClick(null, 0, 0);
        waitForScreen(ErrorLayout.class);
        assertTrue(text(R.id.error_textview).startsWith("Cannot retrieve name for ann!"));
        activity.findViewById(R.id.error_button).performClick();

        Host.play("sam", "Sam", 1, false);
        addAccount("sam@gmail.com", "Sam");
        // Row 1 is the account the server knows; row 0 is the new address added above.
        openBid(1);
        // another device loses meanwhile: the All In of 99 is more than the server holds
        Host.play("sam", "Sam", 60, false);
        activity.findViewById(R.id.bid_allinbutton).performClick();
        waitForScreen(ErrorLayout.class);
        // 100 - 1 = 99 is what the bid screen holds, but the second loss of 60 leaves 39 on the
        // server, so an All In of 99 is refused.
        assertEquals("You can bid at most 39 dellas.", text(R.id.error_textview));
        activity.findViewById(R.id.error_button).performClick();

        // With no network and the server closed, online play shows an error whose text is decoded
        // at run time rather than spelled out.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.server.close();
        activity.findViewById(R.id.m_opButton).performClick();
        waitForScreen(ErrorLayout.class);
        assertEquals(TextUtils.xorBytes(EncodedStrings.encodedStringW), text(R.id.error_textview));
    }
}
