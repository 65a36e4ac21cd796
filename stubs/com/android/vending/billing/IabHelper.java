// Stand-in for Google Play's in-app billing helper. Setup always succeeds. A purchase opens the
// store's purchase screen and ends when its result comes back through handleActivityResult: the
// store answers unpaid unless a test has called setPaid(true). A paid purchase is recorded (in
// the app's preferences, as the store's record) and stays owned until it is consumed.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private static boolean paid;

    private final SharedPreferences store;
    private OnIabPurchaseFinishedListener purchaseListener;
    private int purchaseRequestCode;
    private String purchaseSku;
    private String purchasePayload;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /** Whether the store's purchase screen takes payment. Only tests call this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public IabHelper(Context context, String base64PublicKey) {
        store = context.getSharedPreferences("com.android.vending.billing", Context.MODE_PRIVATE);
    }

    /**
     * Always reports success at once, unlike Google's IabHelper, which binds to the Play billing
     * service and reports only after connecting.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Calls the listener before returning, where Google's helper queries on a background thread
     * and posts the result back.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        JSONArray list = ownedList();
        List<Purchase> owned = new ArrayList<Purchase>();
        for (int i = 0; i < list.length(); i++)
            owned.add(new Purchase(list.optString(i)));
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : purchases) {
            JSONArray list = ownedList();
            JSONArray rest = new JSONArray();
            for (int i = 0; i < list.length(); i++)
                if (!list.optString(i).equals(purchase.getOriginalJson()))
                    rest.put(list.optString(i));
            store.edit().putString("owned", rest.toString()).commit();
            results.add(rest.length() < list.length()
                    ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                    : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        purchaseListener = listener;
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchasePayload = extraData;
        // Starts a plain activity for result, where Google's helper gets a buy intent from the
        // billing service and uses startIntentSenderForResult.
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("productId", sku), requestCode);
    }

    /** Ends the pending purchase when the result is for it; returns whether it was. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode)
            return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // The data intent and the public key are never used, unlike Google's helper, which fails
        // the purchase on null data and verifies its signature.
        if (!paid || resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid"), null);
            return true;
        }
        String json;
        try {
            json = new JSONObject()
                    .put("productId", purchaseSku)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("developerPayload", purchasePayload)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store.edit().putString("owned", ownedList().put(json).toString()).commit();
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(json));
        return true;
    }

    public void dispose() {
        purchaseListener = null;
    }

    private JSONArray ownedList() {
        try {
            return new JSONArray(store.getString("owned", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
