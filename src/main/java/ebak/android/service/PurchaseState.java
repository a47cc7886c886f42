package ebak.android.service;

/**
 * What the store says of one item: whether it is owned, and its price label.
 */
public class PurchaseState {
    public boolean purchased;
    /**
     * Taken from PlayStore.priceOf, and set whether or not the item is owned.
     */
    public String message;

    public PurchaseState(boolean purchased, String message) {
        this.purchased = purchased;
        this.message = message;
    }
}
