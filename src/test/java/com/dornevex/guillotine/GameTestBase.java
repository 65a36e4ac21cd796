/*
 * Every test class here extends it, so the stubs' static paid switches and the current activity
 * start out unset. Game messages are read back from log lines tagged UnityPlayer.
 */
package com.dornevex.guillotine;

import com.android.vending.billing.IabHelper;
import com.naver.android.appstore.iap.NIAPHelper;
import com.skplanet.dodo.IapPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

/** Clears what outlives a test in one sandbox, and reads what the game was sent. */
public abstract class GameTestBase {
    @Before
    public void resetProcessState() {
        UnityPlayer.currentActivity = null;
        IabHelper.setPaid(false);
        NIAPHelper.setPaid(false);
        IapPlugin.setPaid(false);
    }

    /** The texts sent to the game's object and method, e.g. "IABManager.BillingEnd". */
    static List<String> sent(String objectMethod) {
        List<String> texts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
            if (item.msg.startsWith(objectMethod + " "))
                texts.add(item.msg.substring(objectMethod.length() + 1));
        return texts;
    }
}
