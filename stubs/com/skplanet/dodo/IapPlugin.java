// Stand-in for ONE store's in-app purchase plugin. A payment request ("appid=..&product_id=..",
// see ParamsBuilder) is answered with onError: the store answers unpaid unless a test has called
// setPaid(true); then onResponse carries the store's JSON for the requested app and product
// with a transaction id that the store makes.
package com.skplanet.dodo;

import android.content.Context;
import android.net.Uri;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapPlugin {
    private static boolean paid;

    public interface RequestCallback {
        void onError(String reqid, String errcode, String errmsg);

        void onResponse(IapResponse response);
    }

    /** Whether the store takes payment. Only tests call this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The mode is ignored; the plugin uses it to choose the development or release server.
     */
    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin();
    }

    /**
     * Answers before returning and shows no payment screen, while the plugin shows one and answers
     * later.
     */
    public void sendPaymentRequest(String request, RequestCallback callback) {
        Uri params = Uri.parse("?" + request);
        String appId = params.getQueryParameter("appid");
        String productId = params.getQueryParameter("product_id");
        if (appId == null || productId == null) {
            callback.onError(request, "9100", "Invalid request");
            return;
        }
        if (!paid) {
            callback.onError(request, "9200", "Payment was not made");
            return;
        }
        try {
            callback.onResponse(new IapResponse(new JSONObject()
                    .put("appid", appId)
                    .put("product_id", productId)
                    .put("txid", UUID.randomUUID().toString())
                    .toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
