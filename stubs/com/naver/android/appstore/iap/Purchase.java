// Stand-in for the Naver App Store's in-app purchase helper: one purchase, as the JSON that the
// store reports, with a signature made from that JSON.
package com.naver.android.appstore.iap;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Purchase {
    private final String json;

    Purchase(String json) {
        this.json = json;
    }

    public String getOriginalPurchaseAsJsonText() {
        return json;
    }

    /**
     * A digest of the JSON, not a store-made signature, so public-key verification fails.
     */
    public String getSignature() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return json;
    }
}
