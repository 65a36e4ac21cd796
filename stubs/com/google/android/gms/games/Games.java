// Stand-in for Google Play Games. The player is the client's signed-in account; its id is
// derived from the account name.
package com.google.android.gms.games;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            Account account = client.getAccount();
            if (account == null)
                return null;
            return new Player(UUID.nameUUIDFromBytes(account.name.getBytes(StandardCharsets.UTF_8)).toString());
        }
    }

    public static void signOut(GoogleApiClient client) {
        // Disconnects the client; Play Games signs out without disconnecting it and returns a
        // result to wait on.
        client.disconnect();
    }
}
