// Stand-in for the Naver App Store's in-app purchase helper. It initializes only when the store
// app (STORE_PACKAGE) is installed; before that every call fails with
// NEED_INSTALL_OR_UPDATE_APPSTORE. A payment opens the store's payment screen and ends when its
// result comes back through handleActivityResult: the store answers unpaid (the payment is
// cancelled) unless a test has called setPaid(true). A paid purchase is recorded (in the app's
// preferences, as the store's record) and stays unconsumed until consumeAsync.
package com.naver.android.appstore.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NIAPHelper {
    public static final String STORE_PACKAGE = "com.nhn.android.appstore";
    public static final String ACTION_PAYMENT = "com.nhn.android.appstore.iap.PAYMENT";

    private static boolean paid;

    private final Context context;
    private final SharedPreferences store;
    private boolean initialized;
    private RequestPaymentListener paymentListener;
    private int paymentRequestCode;
    private String paymentProductCode;
    private String paymentPayload;

    public interface OnInitializeFinishedListener {
        void onSuccess();

        void onFail(NIAPHelperErrorType errorType);
    }

    public interface GetPurchasesListener {
        void onSuccess(List<Purchase> purchases);

        void onFail(NIAPHelperErrorType errorType);
    }

    public interface RequestPaymentListener {
        void onSuccess(Purchase purchase);

        void onFail(NIAPHelperErrorType errorType);

        void onCancel();
    }

    public interface ConsumeListener {
        void onSuccess(Purchase purchase);

        void onFail(NIAPHelperErrorType errorType);
    }

    /** Whether the store's payment screen takes payment. Only tests call this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * base64PublicKey is ignored, so no purchase signature is ever checked; the store's helper
     * uses this key to verify purchases.
     */
    public NIAPHelper(Context context, String base64PublicKey) {
        this.context = context;
        store = context.getSharedPreferences(STORE_PACKAGE, Context.MODE_PRIVATE);
    }

    /**
     * The listener is called before initialize returns; the store's helper binds to the store
     * app's service first and answers later, so callers must not rely on this order.
     */
    public void initialize(OnInitializeFinishedListener listener) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFail(NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE);
            return;
        }
        initialized = true;
        listener.onSuccess();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void updateOrInstallAppstore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + STORE_PACKAGE)));
    }

    public void getPurchasesAsync(GetPurchasesListener listener) {
        if (!initialized) {
            listener.onFail(NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE);
            return;
        }
        JSONArray list = unconsumed();
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (int i = 0; i < list.length(); i++)
            purchases.add(new Purchase(list.optString(i)));
        listener.onSuccess(purchases);
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        if (!initialized) {
            listener.onFail(NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE);
            return;
        }
        JSONArray list = unconsumed();
        JSONArray rest = new JSONArray();
        for (int i = 0; i < list.length(); i++)
            if (!list.optString(i).equals(purchase.getOriginalPurchaseAsJsonText()))
                rest.put(list.optString(i));
        if (rest.length() == list.length()) {
            listener.onFail(NIAPHelperErrorType.ITEM_NOT_OWNED);
            return;
        }
        store.edit().putString("unconsumed", rest.toString()).commit();
        listener.onSuccess(purchase);
    }

    public void requestPayment(Activity activity, String productCode, String developerPayload, int requestCode,
                               RequestPaymentListener listener) {
        if (!initialized) {
            listener.onFail(NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE);
            return;
        }
        paymentListener = listener;
        paymentRequestCode = requestCode;
        paymentProductCode = productCode;
        paymentPayload = developerPayload;
        activity.startActivityForResult(new Intent(ACTION_PAYMENT).setPackage(STORE_PACKAGE)
                .putExtra("productCode", productCode), requestCode);
    }

    /** Ends the pending payment when the result is for it; returns whether it was. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (paymentListener == null || requestCode != paymentRequestCode)
            return false;
        RequestPaymentListener listener = paymentListener;
        paymentListener = null;
        if (!paid || resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        String json;
        try {
            json = new JSONObject()
                    .put("paymentId", UUID.randomUUID().toString())
                    .put("productCode", paymentProductCode)
                    .put("paymentTime", System.currentTimeMillis())
                    .put("developerPayload", paymentPayload)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The record lives in this app's preferences, so clearing the app's data forgets
        // unconsumed purchases that the store itself would still report.
        store.edit().putString("unconsumed", unconsumed().put(json).toString()).commit();
        listener.onSuccess(new Purchase(json));
        return true;
    }

    public void terminate() {
        initialized = false;
        paymentListener = null;
    }

    private JSONArray unconsumed() {
        try {
            return new JSONArray(store.getString("unconsumed", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
