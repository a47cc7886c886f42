package ebak.android.service;

import android.content.Intent;

import com.android.vending.billing.PlayStore;

import ebak.android.GameController;
import ebak.l.TextUtils;
import ebak.strings.EncodedStrings;

/**
 * The app's billing helper over the store: the remove-ad item and the consumable 100 dellas.
 * Purchase results come back through the activity with request code 43.
 */
public class StateStore {
    /**
     * onActivityResult passes every result in, and results with other codes are ignored, such as
     * 42 from sign-in.
     */
    static final int REQUEST_CODE = 43;

    private final GameController controller;
    private String pendingSku;
    private AsyncCallback pendingCallback;
    private boolean creditPending;

    public final ResultHandler resultHandler = new ResultHandler();

    public StateStore(GameController controller) {
        this.controller = controller;
    }

    private static String removeAdSku() {
        // Decoded on every call; the value is not cached.
        return TextUtils.xorBytes(EncodedStrings.purchaseKey);
    }

    private static String creditsSku() {
        return TextUtils.xorBytes(EncodedStrings.encodedStringI);
    }

    public PurchaseState getPurchaseState(String sku) {
        return new PurchaseState(PlayStore.isOwned(sku), PlayStore.priceOf(sku));
    }

    /**
     * The state of the 100-dellas item. An owned one is credited by the next login and used up
     * by save().
     */
    public synchronized PurchaseState load() {
        PurchaseState state = getPurchaseState(creditsSku());
        // A login credits the purchase only while this is true, and save() then uses it up.
        creditPending = state.purchased;
        return state;
    }

    /** Starts the remove-ad purchase. */
    public void queryAsync(AsyncCallback callback) {
        // A null payload means the remove-ad purchase is not tied to a player.
        startPurchase(removeAdSku(), null, callback);
    }

    /** Starts the purchase of 100 dellas for the given player. */
    public void submit(String playerId, AsyncCallback callback) {
        // The player id goes in as the payload.
        startPurchase(creditsSku(), playerId, callback);
    }

    private synchronized void startPurchase(String sku, String payload, AsyncCallback callback) {
        // Only one purchase is pending at a time. A new start replaces the sku and callback of the
        // one before.
        pendingSku = sku;
        pendingCallback = callback;
        controller.activity.startActivityForResult(PlayStore.buyIntent(sku, payload), REQUEST_CODE);
    }

    /** Uses up a 100-dellas purchase once a login has credited it. */
    public synchronized void save() {
        // The flag is cleared after consuming, so a second save() consumes nothing.
        if (creditPending) {
            PlayStore.consume(creditsSku());
            creditPending = false;
        }
    }

    public class ResultHandler {
        /** The callback runs only when the store owns the item now; otherwise nothing changes. */
        public void handleResult(int requestCode, int responseCode, Intent intent) {
            // Locks the same monitor as load, save and startPurchase, so the fields change
            // together.
            synchronized (StateStore.this) {
                // The outcome depends on ownership, not on responseCode. A result for an item that
                // is not owned changes nothing.
                if (requestCode != REQUEST_CODE || pendingSku == null || !PlayStore.isOwned(pendingSku)) {
                    return;
                }
                // Only a credits purchase leaves a credit for the next login.
                creditPending = pendingSku.equals(creditsSku());
                // Cleared so a repeated result cannot run the callback twice.
                pendingSku = null;
                pendingCallback.complete();
            }
        }
    }
}
