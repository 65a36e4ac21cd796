// Stand-in for ONE store's sample helper: builds a payment request as "key=value" pairs joined
// by "&", values URL-encoded.
package com.skplanet.dev.guide.helper;

import android.net.Uri;

public class ParamsBuilder {
    private final StringBuilder params = new StringBuilder();

    public ParamsBuilder put(String key, String value) {
        if (params.length() > 0)
            params.append('&');
        params.append(key).append('=').append(Uri.encode(value));
        return this;
    }

    public String build() {
        return params.toString();
    }
}
