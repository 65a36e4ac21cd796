// Stand-in for the Xigncode anti-cheat SDK. Its licence check always refuses: initialize
// returns a non-zero code and no cookie is issued.
package com.wellbia.xigncode;

import android.content.Context;

public class XigncodeClient {
    /** The code that initialize returns: the licence was refused. */
    public static final int LICENSE_REFUSED = 0xE0190101;

    private static final XigncodeClient instance = new XigncodeClient();

    public static XigncodeClient getInstance() {
        return instance;
    }

    public int initialize(Context context, String licenseKey, String param, XigncodeClientSystem.Callback callback) {
        return LICENSE_REFUSED;
    }

    public String getCookie() {
        return null;
    }
}
