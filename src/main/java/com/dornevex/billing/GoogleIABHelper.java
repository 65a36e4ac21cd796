/*
 * Connects Google Play in-app billing to a Unity scene by sending results as JSON strings to the
 * IABManager object. Initialize starts setup. When setup succeeds, the inventory is queried, every
 * owned purchase is consumed, and the consumed ones are sent in one Delivery message. A finished
 * purchase flow returns through HandleActivityResult and is sent as BillingEnd without being
 * consumed here. Every callback checks the shared iabHelper field first, so after Dispose nulls it
 * any pending result is dropped.
 */
package com.dornevex.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIABHelper implements IABHelper {

    private IabHelper iabHelper;
    Context currentContext;

    /**
     * Runs once after startSetup; if setup fails, nothing further happens, so no inventory is
     * queried or delivered.
     */
    private IabHelper.OnIabSetupFinishedListener iabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            if (!result.isSuccess()) {
                Log.e("Billing", "Problem setting up google in-app billing : " + result);
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
        }
    };

    /**
     * Shared by setup and QueryInventoryAsync: a successful query hands all owned purchases to
     * consumeAsync, so a purchase left unconsumed is picked up again on the next query.
     */
    private IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            if (result.isFailure()) {
                Log.e("Billing", "Failed to query inventory : " + result);
                return;
            } else {
                Log.d("========", "consumeAsync front");
                iabHelper.consumeAsync(inventory.getAllPurchases(), consumeMultiFinishedListener);
            }

        }
    };

    /**
     * Only a successful purchase sends a message; a failure or cancellation sends nothing.
     */
    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (result.isSuccess()) {
                Log.d("======", "purchaseFinishedListener success");
                JSONObject purchaseInfo = ResponseToJson(info.getOriginalJson(), info.getSignature(), info);
                Log.d("======", "purchaseFinishedListener success2");
                UnityPlayer.UnitySendMessage("IABManager", "BillingEnd", purchaseInfo.toString());
            }
        }
    };

    private IabHelper.OnConsumeMultiFinishedListener consumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

            if (iabHelper == null) return;

            JSONArray purchaseInfos = new JSONArray();

            // purchases and results are read in parallel, the result for each purchase sitting at
            // the same index.
            for (int i = 0; i < purchases.size(); ++i) {
                Purchase purchase = purchases.get(i);
                IabResult result = results.get(i);

                Log.d("======", "consumeMultiFinishedListener success get item");
                if (result.isSuccess()) {
                    purchaseInfos.put(ResponseToJson(purchase.getOriginalJson(), purchase.getSignature(), purchase));
                }

            }

            // An empty inventory, or one whose consumes all failed, sends no Delivery message.
            if (purchaseInfos.length() > 0) {
                Log.d("======", "consumeMultiFinishedListener success");
                UnityPlayer.UnitySendMessage("IABManager", "Delivery", purchaseInfos.toString());
            }

        }
    };

    @Override
    public void Initialize(Activity activity, Context context) {
        Log.d("=====", " google IAP Init");

        //Base64 encoded code that you want to load on the app (and that you can find on your developer console)
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        currentContext = context;

        // Setup is asynchronous; queries only follow once iabSetupFinishedListener reports
        // success.
        iabHelper = new IabHelper(activity, base64EncodedPublicKey);
        iabHelper.startSetup(iabSetupFinishedListener);
    }

    @Override
    public void Dispose() {
        if (iabHelper != null)
            iabHelper.dispose();
        // Nulling the field is what makes any callback still pending return early.
        iabHelper = null;
    }

    @Override
    public void QueryInventoryAsync() {
        Log.d("======", "Google QueryInventory");
        // Requires Initialize to have run and Dispose not yet, since iabHelper is used here
        // without a null check.
        iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
    }

    @Override
    public void reQueryInventoryAsync() {

    }

    @Override
    public void LaunchPurchaseFlow(Activity activity, String productInfo) {
        // productInfo must be a JSON object with both store_product_id and payload keys. If either
        // key is missing, the call does nothing, and malformed JSON is only logged.
        try {
            JSONObject info = new JSONObject(productInfo);

            if (info.has("store_product_id") && info.has("payload")) {
                String productId = info.getString("store_product_id");
                String payload = info.getString("payload");

                iabHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, purchaseFinishedListener, payload);
            }
        } catch (JSONException e) {
            Log.e(" LaunchPurchaseFlow  ", e.toString());
        }
    }

    @Override
    public void HandleActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result of a flow started with RC_REQUEST so purchaseFinishedListener can
        // fire.
        if (iabHelper != null)
            iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void HandleResume() {

    }

    @Override
    public void SetBuildType(String buildType) {

    }

    static final int RC_REQUEST = 10001;

    /**
     * Adds info and signature only when non-null and non-empty, and adds token, sku and payload
     * only when itemInfo is non-null. A JSONException is swallowed, so a partly filled object can
     * be returned.
     */
    private JSONObject ResponseToJson(String info, String signature, Purchase itemInfo) {
        Log.d("======", "ResponseToJson Fuck");
        JSONObject json = new JSONObject();
        try {
            Log.d("======", "ResponseToJson Fuck4");
            if (info != null && !info.isEmpty())
                json.put("info", info);
            if (signature != null && !signature.isEmpty())
                json.put("signature", signature);
            Log.d("======", "ResponseToJson Fuck5");
            if (itemInfo != null) {
                json.put("purchase_token", itemInfo.getToken());
                json.put("product_id", itemInfo.getSku());
                json.put("developerPayload", itemInfo.getDeveloperPayload());
            }
        } catch (JSONException e) {
        }
        Log.d("======", "ResponseToJson Fuck76");
        return json;
    }
}
