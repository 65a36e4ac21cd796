/*
 * Robolectric tests of IAStartClient's billing for its three store types: 0 picks GoogleIABHelper,
 * 1 NStoreIABHelper and 2 TStoreIABHelper. Each test drives the activity through its public
 * billing methods and plays the store's side through the stub helpers' setPaid switches and
 * onActivityResult. It then reads what was sent to the game's IABManager object through
 * GameTestBase.sent. The tests expect a purchase to be reported only once the store is paid, and
 * an owned purchase to be delivered once and then gone.
 */
package com.dornevex.guillotine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.vending.billing.IabHelper;
import com.dornevex.billing.GoogleIABHelper;
import com.dornevex.billing.NStoreIABHelper;
import com.dornevex.billing.TStoreIABHelper;
import com.naver.android.appstore.iap.NIAPHelper;
import com.naver.android.appstore.iap.NIAPHelperErrorType;
import com.skplanet.dodo.IapPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends GameTestBase {
    /**
     * A purchase request as the game sends it: the product to buy, and a payload that must come
     * back as developerPayload in the result.
     */
    private static final String GEM = "{\"store_product_id\":\"gem10\",\"payload\":\"order-7\"}";

    /**
     * Sets the store type before creating the billing service, and that order matters. Idling the
     * main looper then lets any setup the helper posted there finish before the test goes on.
     */
    private static IAStartClient store(ActivityController<IAStartClient> controller, int storeType) {
        IAStartClient activity = controller.get();
        activity.SetStoreType(storeType);
        activity.onCreateBillingService();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Plays the store's purchase screen: it closes with OK for the request it was opened with. */
    private static void storeScreenReturnsOk(IAStartClient activity) {
        // Answering with the request code that was actually started is what lets the helper match
        // this result to its pending purchase.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
    }

    /**
     * Makes the Naver store app look installed to the package manager, which the Naver path needs
     * before it will open a payment screen.
     */
    private static void installNaverStore(Activity activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = NIAPHelper.STORE_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NIAPHelper.STORE_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void storeTypeChoosesHelperAndDisposesTheOneBefore() {
        // One controller is reused, so each store call below switches the helper of the same
        // activity.
        ActivityController<IAStartClient> controller = Robolectric.buildActivity(IAStartClient.class).setup();
        IAStartClient activity = store(controller, 0);
        assertTrue(activity.iabHelper instanceof GoogleIABHelper);
        GoogleIABHelper google = (GoogleIABHelper) activity.iabHelper;

        store(controller, 1);
        assertTrue(activity.iabHelper instanceof NStoreIABHelper);
        // The Google helper left behind is expected to throw NullPointerException when queried,
        // which the test takes as proof it was disposed.
        assertThrows(NullPointerException.class, google::QueryInventoryAsync);

        store(controller, 2);
        assertTrue(activity.iabHelper instanceof TStoreIABHelper);
        // Destroying the activity is expected to drop its helper to null.
        controller.pause().stop().destroy();
        assertNull(activity.iabHelper);
    }

    @Test
    public void googlePurchaseEndsBillingAndIsDeliveredOnce() throws Exception {
        IAStartClient activity = store(Robolectric.buildActivity(IAStartClient.class).setup(), 0);

        // A request without a payload is expected to start no purchase screen at all.
        activity.launchPurchaseFlow("{\"store_product_id\":\"gem10\"}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.launchPurchaseFlow(GEM);
        storeScreenReturnsOk(activity);
        // With the store still unpaid, as GameTestBase leaves it, even an OK result from the
        // screen sends no BillingEnd.
        assertTrue(sent("IABManager.BillingEnd").isEmpty());

        IabHelper.setPaid(true);
        activity.launchPurchaseFlow(GEM);
        storeScreenReturnsOk(activity);
        JSONObject billing = new JSONObject(sent("IABManager.BillingEnd").get(0));
        assertEquals("gem10", billing.getString("product_id"));
        assertEquals("order-7", billing.getString("developerPayload"));
        // The stub helper makes up the purchase token, and the same token must appear inside the
        // raw purchase JSON passed on as info.
        assertFalse(billing.getString("purchase_token").isEmpty());
        assertEquals(billing.getString("purchase_token"), new JSONObject(billing.getString("info")).getString("purchaseToken"));
        assertTrue(billing.has("signature"));

        // The stub IabHelper keeps owned purchases in preferences, so a recreated service would
        // still see one left unconsumed. Exactly one Delivery therefore means the first query's
        // delivery also removed the purchase.
        activity.queryInventoryAsync();
        activity.onCreateBillingService();
        activity.queryInventoryAsync();
        assertEquals(1, sent("IABManager.Delivery").size());
        JSONArray delivered = new JSONArray(sent("IABManager.Delivery").get(0));
        // The delivered array holds the very JSON that was sent with BillingEnd.
        assertEquals(billing.toString(), delivered.getJSONObject(0).toString());
    }

    @Test
    public void naverPurchaseIsReQueriedThenConsumedAndDelivered() throws Exception {
        ActivityController<IAStartClient> controller = Robolectric.buildActivity(IAStartClient.class).setup();
        // The store app must be present before the store is chosen; otherwise choosing the Naver
        // store asks for the install instead, as the test below shows.
        installNaverStore(controller.get());
        IAStartClient activity = store(controller, 1);

        activity.launchPurchaseFlow(GEM);
        storeScreenReturnsOk(activity);
        assertTrue(sent("IABManager.BillingEnd").isEmpty());

        NIAPHelper.setPaid(true);
        activity.launchPurchaseFlow(GEM);
        storeScreenReturnsOk(activity);
        JSONObject billing = new JSONObject(sent("IABManager.BillingEnd").get(0));
        // For Naver, info is the store's own purchase JSON, in which the product field is named
        // productCode.
        assertEquals("gem10", new JSONObject(billing.getString("info")).getString("productCode"));
        assertTrue(billing.has("signature"));

        // A re-query resends the owned purchase as a second BillingEnd, marked isReQueryMode and
        // carrying the same info.
        activity.reQueryInventoryAsync();
        JSONObject requeried = new JSONObject(sent("IABManager.BillingEnd").get(1));
        assertTrue(requeried.getBoolean("isReQueryMode"));
        assertEquals(billing.getString("info"), requeried.getString("info"));

        // The query delivers the purchase, so the re-query after it finds nothing and BillingEnd
        // stays at two. Delivery carries the single purchase as a one-element array.
        activity.queryInventoryAsync();
        activity.reQueryInventoryAsync();
        assertEquals(2, sent("IABManager.BillingEnd").size());
        assertEquals("[" + billing + "]", sent("IABManager.Delivery").get(0));
    }

    @Test
    public void naverWithoutStoreAppAsksForItAndInitializesOnScreenOn() {
        ActivityController<IAStartClient> controller = Robolectric.buildActivity(IAStartClient.class).setup();
        IAStartClient activity = store(controller, 1);
        // Without the Naver app, choosing the store starts a view intent whose data ends with the
        // store package, asking the user to install it.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getDataString().endsWith(NIAPHelper.STORE_PACKAGE));

        // Querying while the app is missing fails with Naver's missing-or-outdated-store error,
        // which shows as a toast once the looper runs.
        activity.queryInventoryAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NIAPHelperErrorType.NEED_INSTALL_OR_UPDATE_APPSTORE.getErrorDetails(), ShadowToast.getTextOfLatestToast());

        // After the install, a screen-on broadcast is what gets the helper initialized, so the
        // next purchase opens the payment action.
        installNaverStore(activity);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        activity.launchPurchaseFlow(GEM);
        assertEquals(NIAPHelper.ACTION_PAYMENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void oneStorePurchaseSendsStoreResponseForTrimmedProduct() throws Exception {
        IAStartClient activity = store(Robolectric.buildActivity(IAStartClient.class).setup(), 2);

        // Product ids are trimmed, so " gem10 " comes back as gem10. Neither an unpaid request nor
        // text that is not JSON sends a BillingEnd.
        activity.launchPurchaseFlow("{\"store_product_id\":\" gem10 \"}");
        activity.launchPurchaseFlow("not json");
        assertTrue(sent("IABManager.BillingEnd").isEmpty());

        IapPlugin.setPaid(true);
        // The response is read straight after the call, with no activity result and no looper run,
        // so the plugin answers synchronously.
        activity.launchPurchaseFlow("{\"store_product_id\":\" gem10 \"}");
        JSONObject response = new JSONObject(sent("IABManager.BillingEnd").get(0));
        assertEquals("gem10", response.getString("product_id"));
        // appid is expected to be the fixed text the client passes, while txid comes from the
        // plugin and only has to be non-empty.
        assertEquals("YOUR_TSTORE_APP_ID", response.getString("appid"));
        assertFalse(response.getString("txid").isEmpty());
    }
}
