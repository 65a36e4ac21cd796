/*
 * Has no assertions: it passes unless finding, loading or starting the activity throws. Its output
 * goes to standard out for a person to read.
 */
package com.dornevex.guillotine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric: the manifest's launcher activity, or the one named by
 * -Dactivity, then prints what the game was sent (the log) and the text of a dialog that shows.
 * Run: mvn test -Dtest=StartExample [-Dactivity=com.cyvevik.logncrashplugins.MainActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // Without -Dactivity, the manifest's launcher intent is used; if there is none, the intent
        // is null and reading its component on the next line throws.
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // The cast is unchecked, so a class that is not an Activity passes here and fails only
        // when buildActivity uses it.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        System.out.println("Started " + type.getName() + ", showing " + content.getChildAt(0));
        // Every log line is printed, not only the UnityPlayer ones, so messages to the game appear
        // among the rest.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            System.out.println("log " + item.tag + ": " + item.msg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only while it is still showing, and its body is read from the
        // standard message view.
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
