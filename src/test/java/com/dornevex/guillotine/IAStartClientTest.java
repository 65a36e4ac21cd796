/*
 * Robolectric tests of IAStartClient outside billing and sign-in: the start-up work, deep links,
 * the store link, screen-on handling, the exit, restart and hack dialogs, and the memory and
 * device reports. Each test builds the activity with setup(), so onCreate, onStart and onResume
 * have run first. It then checks the dialogs shown, the intents started and the game messages read
 * from the log.
 */
package com.dornevex.guillotine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.wellbia.xigncode.XigncodeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class IAStartClientTest extends GameTestBase {
    /**
     * ShadowAlertDialog keeps the last dialog shown, so this returns whatever the code under test
     * opened most recently.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Reads the dialog body from the platform's standard message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startRunsRefusedXigncodeCheckAndShowsGameView() {
        IAStartClient activity = Robolectric.buildActivity(IAStartClient.class).setup().get();

        // The Xigncode client here refuses the license. Start-up is expected to show a dialog
        // ending in that code as eight upper-case hex digits, record it in LastXignCode and leave
        // the cookie null.
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(message(dialog).endsWith("Code: " + String.format("%08X", XigncodeClient.LICENSE_REFUSED)));
        assertEquals(XigncodeClient.LICENSE_REFUSED, IAStartClient.LastXignCode);
        assertNull(IAStartClient.m_strXignCodeCookie);
        // Despite the refusal, the activity becomes UnityPlayer.currentActivity, shows the player
        // and registers a receiver for screen-on broadcasts.
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
    }

    @Test
    public void deepLinkReachesGameAtStartAndLater() {
        // The link path reaches the game: shop from the starting intent and event from a later
        // one. An intent without data sends nothing, so exactly two callbacks arrive.
        ActivityController<IAStartClient> controller = Robolectric.buildActivity(IAStartClient.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("guillotine://open/shop"))).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("guillotine://open/event")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));

        assertEquals(Arrays.asList("shop", "event"), sent("DeeplinkCallback.Callback"));
    }

    @Test
    public void openStoreViewsThisPackageInStore() {
        IAStartClient activity = Robolectric.buildActivity(IAStartClient.class).setup().get();
        activity.openStore();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is built from this app's own package name.
        assertEquals("appstore://store?packageName=com.dornevex.guillotine", intent.getDataString());

        // checkActivities(true) makes starting an intent with no handling activity fail; openStore
        // is expected to absorb that failure and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openStore();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screenOnWhilePausedKeepsActivityPaused() {
        // The activity is paused right after setup, so a resume counted below could only come from
        // the screen-on broadcast.
        ActivityController<IAStartClient> controller = Robolectric.buildActivity(IAStartClient.class).setup().pause();
        final List<Activity> resumed = new ArrayList<Activity>();
        controller.get().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { resumed.add(activity); }
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        controller.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resumed.isEmpty());

        controller.resume();
        // The callback does fire on a real resume, so the empty list above is meaningful.
        assertEquals(1, resumed.size());
    }

    @Test
    public void exitDialogsCloseOrFinish() {
        IAStartClient activity = Robolectric.buildActivity(IAStartClient.class).setup().get();

        activity.showExitDialog("Quit", "Leave the game?", "OK", "Cancel");
        AlertDialog exit = latestDialog();
        assertEquals("Leave the game?", message(exit));
        // Cancel only closes the exit dialog, and the activity keeps running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.showForceExitDialog("Server closed", "OK");
        AlertDialog force = latestDialog();
        assertEquals("Server closed", message(force));
        // The force-exit dialog's single button finishes the activity.
        force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartDialogShowsMessageWithOkButton() {
        IAStartClient activity = Robolectric.buildActivity(IAStartClient.class).setup().get();
        activity.RestartDialog("Update ready");

        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update ready", message(dialog));
        // Its OK button calls RestartApp, which ends the process, so the test stops here.
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
    }

    @Test
    public void hackDetectionShowsCodeAndFinishesOnOk() {
        IAStartClient activity = Robolectric.buildActivity(IAStartClient.class).setup().get();
        // 0x1A2B is shown padded to eight hex digits, as 00001A2B.
        activity.OnHackDetected(0x1A2B, "speedhack");

        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).endsWith("Code: 00001A2B"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // After a hack is detected and the activity finishes, SendPacket is expected to return 0
        // for a two-byte packet.
        assertEquals(0, activity.SendPacket(new byte[] {1, 2}));
    }

    @Test
    public void memoryAndDeviceNameAreReported() {
        IAStartClient activity = Robolectric.buildActivity(IAStartClient.class).setup().get();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 123456789L;
        // Available memory is read from the ActivityManager's MemoryInfo into the static
        // m_currentMemory.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        activity.getCurrentMemory();
        assertEquals(123456789L, IAStartClient.m_currentMemory);

        // The manufacturer is capitalised and is not repeated when the model already starts with
        // it. "acme" with "acme X1" gives Acme X1, and "acme" with "X1" gives Acme X1 too.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X1");
        assertEquals("Acme X1", activity.getDeviceName());
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", activity.getDeviceName());
    }
}
