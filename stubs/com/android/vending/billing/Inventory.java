// Stand-in for Google Play's in-app billing helper: what the store lists as owned.
package com.android.vending.billing;

import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
