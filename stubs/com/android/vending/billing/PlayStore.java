// Stand-in for the Play Store's in-app billing service: nothing is ever paid here. Every item is
// unowned until a test's own call to setOwned marks it; the buy flow it hands out reaches no store.
package com.android.vending.billing;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class PlayStore {
  public static final String ACTION_BUY = "com.android.vending.billing.BUY";
  public static final String PRICE = "0.99 USD";

  private static final Set<String> owned = new HashSet<String>();

  /** For tests only: marks an item owned (or not). */
  public static synchronized void setOwned(String sku, boolean isOwned) {
    if (isOwned) {
      owned.add(sku);
    } else {
      owned.remove(sku);
    }
  }

  public static synchronized boolean isOwned(String sku) {
    return owned.contains(sku);
  }

  /** Uses up an owned consumable item, so it can be bought again. */
  public static synchronized void consume(String sku) {
    owned.remove(sku);
  }

  /**
   * The same price for every sku, while the real store prices each item separately.
   */
  public static String priceOf(String sku) {
    return PRICE;
  }

  /** The intent that starts the store's buy screen; its result comes back to the caller. */
  public static Intent buyIntent(String sku, String payload) {
    return new Intent(ACTION_BUY).putExtra("sku", sku).putExtra("payload", payload);
  }
}
