// Stand-in for Google Play services' API client. The signed-in account is the device's first
// AccountManager account of type ACCOUNT_TYPE. connect() answers on the main looper, as the real
// client does: onConnected with that account or, with none, onConnectionFailed with
// SIGN_IN_REQUIRED.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public static final String ACCOUNT_TYPE = "com.google";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API is ignored, as is the scope below; nothing is checked or asked for.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private Account account;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each call posts a fresh account check and calls back again, even when already connected;
     * Play services does nothing when already connected or connecting.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Account[] accounts = AccountManager.get(builder.context).getAccountsByType(ACCOUNT_TYPE);
                if (accounts.length == 0) {
                    builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    return;
                }
                account = accounts[0];
                builder.callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    /** The signed-in account, or null; read by the Games and Plus stand-ins. */
    public Account getAccount() {
        return account;
    }
}
