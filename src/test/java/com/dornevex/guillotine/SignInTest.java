/*
 * Robolectric tests of IAStartClient's sign-in paths: Naver OAuth, Google Play Games and Google
 * Plus. A login is made to succeed by adding an account to the shadow AccountManager, and each
 * answer is read as JSON from what was sent to the game's Login object. AsyncTasks run on a paused
 * executor, so the Naver profile request runs only when a test calls background.runAll(). The main
 * looper is then idled to deliver its result.
 */
package com.dornevex.guillotine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameTestBase {
    /**
     * Holds AsyncTask work until runAll, so a test can act between starting the profile request
     * and its answer.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private IAStartClient activity;

    @Before
    public void start() {
        // Must be set before the activity is built, so every task it starts lands on this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(IAStartClient.class).setup().get();
    }

    private void addAccount(String name, String type) {
        shadowOf(AccountManager.get(activity)).addAccount(new Account(name, type));
    }

    private static void runPending() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the latest message counts; earlier answers stay in the list.
     */
    private static JSONObject last(String objectMethod) throws Exception {
        List<String> texts = sent(objectMethod);
        return new JSONObject(texts.get(texts.size() - 1));
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void naverLoginAnswersWithProfileEmailAfterProfileRequest() throws Exception {
        // With no Naver account, login answers at once with status false and errorCode no_account.
        activity.onNaverLogin("Login");
        JSONObject failed = last("Login.OAuthNaverLoginResult");
        assertFalse(failed.getBoolean("status"));
        assertEquals("no_account", failed.getString("errorCode"));

        addAccount("player@naver.com", OAuthLogin.ACCOUNT_TYPE);
        // Once an account exists, the answer comes only after the background profile request and
        // the main looper have run. It carries the profile email and the access token held by the
        // OAuth instance.
        activity.onNaverLogin("Login");
        background.runAll();
        runPending();
        JSONObject result = last("Login.OAuthNaverLoginResult");
        assertTrue(result.getBoolean("status"));
        assertEquals("player@naver.com", result.getString("email"));
        assertEquals(OAuthLogin.getInstance().getAccessToken(activity), result.getString("accessToken"));
        assertEquals("none", result.getString("errorCode"));
    }

    @Test
    public void naverLogoutDeletesTheTokenAndFailsTheProfileRequest() throws Exception {
        addAccount("player@naver.com", OAuthLogin.ACCOUNT_TYPE);
        activity.onNaverLogin("Login");
        // Logging out before the profile request runs: the first logout deletes the token and
        // succeeds, and the second finds none and fails.
        activity.onNaverLogout("Login");
        assertTrue(last("Login.OAuthNaverLogoutResult").getBoolean("status"));
        activity.onNaverLogout("Login");
        assertFalse(last("Login.OAuthNaverLogoutResult").getBoolean("status"));

        // The profile request then runs without a token, and login answers invalid_token.
        background.runAll();
        runPending();
        JSONObject profileFailed = last("Login.OAuthNaverLoginResult");
        assertFalse(profileFailed.getBoolean("status"));
        assertEquals("invalid_token", profileFailed.getString("errorCode"));
    }

    @Test
    public void playGamesLoginSendsPlayerIdAndLogoutAnEmptyEmail() throws Exception {
        addAccount("player@gmail.com", GoogleApiClient.ACCOUNT_TYPE);
        activity.onGooglePlayGameLogin("Login");
        // Connection results are posted to the main looper, so it must be idled before the answer
        // can be read.
        runPending();
        JSONObject login = last("Login.OAuthGPGLoginResult");
        assertTrue(login.getBoolean("status"));
        // Play Games puts its own id in the email field, so the test only checks that it is
        // non-empty.
        assertFalse(login.getString("email").isEmpty());

        activity.onGooglePlayGameLogout("Login");
        JSONObject logout = last("Login.OAuthGPGLogoutResult");
        assertTrue(logout.getBoolean("status"));
        assertEquals("", logout.getString("email"));
    }

    @Test
    public void googlePlusLoginSendsAccountName() throws Exception {
        addAccount("player@gmail.com", GoogleApiClient.ACCOUNT_TYPE);
        activity.onGooglePlusLogin("Login");
        runPending();
        // Google Plus sends the account name itself as the email.
        assertEquals("player@gmail.com", last("Login.OAuthGooglePlusLoginResult").getString("email"));

        activity.onGooglePlusLogout("Login");
        assertEquals("", last("Login.OAuthGooglePlusLogoutResult").getString("email"));
    }

    @Test
    public void everyFailedLoginShowsFallbackAlertAndAnswersFalse() throws Exception {
        // With no Google account, the connection fails with the generic signin_other_error alert
        // and a false status.
        activity.onGooglePlayGameLogin("Login");
        runPending();
        assertEquals(activity.getString(R.string.signin_other_error), latestDialogMessage());
        assertFalse(last("Login.OAuthGPGLoginResult").getBoolean("status"));

        activity.onGooglePlusLogin("Login");
        runPending();
        assertFalse(last("Login.OAuthGooglePlusLoginResult").getBoolean("status"));
    }

    @Test
    public void signInResultReconnectsOnOkAndOtherwiseShowsFailure() throws Exception {
        activity.onGooglePlayGameLogin("Login");
        runPending();
        // After the failed first login, adding an account and answering request 9001 with OK
        // reconnects and succeeds.
        addAccount("player@gmail.com", GoogleApiClient.ACCOUNT_TYPE);
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        runPending();
        assertTrue(last("Login.OAuthGPGLoginResult").getBoolean("status"));

        // Any other result code for 9001 shows signin_failure and answers false.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.signin_failure), latestDialogMessage());
        assertFalse(last("Login.OAuthGPGLoginResult").getBoolean("status"));

        int answered = sent("Login.OAuthGPGLoginResult").size();
        // A suspended connection is expected to reconnect and send exactly one more login answer.
        activity.onConnectionSuspended(1);
        runPending();
        assertEquals(answered + 1, sent("Login.OAuthGPGLoginResult").size());
    }

    @Test
    public void activityResultErrorsPickTheirMessage() {
        // Result codes 10004, 10002 and 10003 map to app_misconfigured, sign_in_failed and
        // license_failed, each replacing the signin_failure message passed in.
        IAStartClient.showActivityResultError(activity, 9001, 10004, R.string.signin_failure);
        assertEquals(activity.getString(R.string.app_misconfigured), latestDialogMessage());
        IAStartClient.showActivityResultError(activity, 9001, 10002, R.string.signin_failure);
        assertEquals(activity.getString(R.string.sign_in_failed), latestDialogMessage());
        IAStartClient.showActivityResultError(activity, 9001, 10003, R.string.signin_failure);
        assertEquals(activity.getString(R.string.license_failed), latestDialogMessage());
    }
}
