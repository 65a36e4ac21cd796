// Stand-in for the Naver login SDK. The signed-in account is the device's first AccountManager
// account of type ACCOUNT_TYPE: a login issues an access and a refresh token for it, kept in the
// app's preferences with the last error. requestApi answers PROFILE_URL with an XML profile
// holding the account's name as its email, for the token it issued only.
package com.nhn.android.naverlogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OAuthLogin {
    public static final String ACCOUNT_TYPE = "com.nhn.android.naverlogin";
    public static final String PROFILE_URL = "https://openapi.naver.com/v1/nid/getUserProfile.xml";

    private static final OAuthLogin instance = new OAuthLogin();

    public static OAuthLogin getInstance() {
        return instance;
    }

    /**
     * Ignores every argument, so login works even without init, while the login SDK needs the
     * client id and secret from it.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void setMarketLinkWorking(boolean working) {
    }

    /**
     * Shows no screen and calls the handler before returning; the login SDK opens its login screen
     * and calls back later.
     */
    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            setError(activity, OAuthErrorCode.NO_ACCOUNT, "No Naver account on this device");
            handler.run(false);
            return;
        }
        prefs(activity).edit()
                .putString("accessToken", UUID.randomUUID().toString())
                .putString("refreshToken", UUID.randomUUID().toString())
                .putString("email", accounts[0].name)
                .commit();
        setError(activity, OAuthErrorCode.NONE, "");
        handler.run(true);
    }

    public String getAccessToken(Context context) {
        return prefs(context).getString("accessToken", null);
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString("refreshToken", null);
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return OAuthErrorCode.valueOf(prefs(context).getString("errorCode", OAuthErrorCode.NONE.name()));
    }

    public String getLastErrorDesc(Context context) {
        return prefs(context).getString("errorDesc", "");
    }

    /** Deletes the tokens; false when there was none to delete. */
    public boolean logoutAndDeleteToken(Context context) {
        boolean hadToken = getAccessToken(context) != null;
        prefs(context).edit().remove("accessToken").remove("refreshToken").remove("email").commit();
        if (!hadToken)
            setError(context, OAuthErrorCode.INVALID_TOKEN, "No token to delete");
        return hadToken;
    }

    /**
     * No network call is made, so this answers at once; the login SDK sends an HTTP request here,
     * which must not run on the main thread.
     */
    public String requestApi(Context context, String accessToken, String url) {
        if (accessToken == null || !accessToken.equals(getAccessToken(context))) {
            setError(context, OAuthErrorCode.INVALID_TOKEN, "The access token was not issued here");
            return null;
        }
        if (!PROFILE_URL.equals(url)) {
            setError(context, OAuthErrorCode.UNKNOWN_API, "Unknown API: " + url);
            return null;
        }
        setError(context, OAuthErrorCode.NONE, "");
        return "<data><response><email><![CDATA[" + prefs(context).getString("email", "")
                + "]]></email></response></data>";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("naverlogin", Context.MODE_PRIVATE);
    }

    private static void setError(Context context, OAuthErrorCode code, String desc) {
        prefs(context).edit().putString("errorCode", code.name()).putString("errorDesc", desc).commit();
    }
}
