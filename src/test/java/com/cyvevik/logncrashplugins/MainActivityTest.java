/*
 * Robolectric check that MainActivity starts with a FrameLayout as its first content child and a
 * visible support action bar, and that its options menu both builds and handles the company logo
 * item.
 */
package com.cyvevik.logncrashplugins;

import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsFaqsAndHandlesCompanyLogoItem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertTrue(activity.getSupportActionBar().isShowing());

        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // The item is looked up by the Helpshift library's resource id, and selecting it is
        // expected to report the click as handled.
        MenuItem logo = menu.findItem(com.helpshift.R.id.company_logo);
        assertTrue(activity.onOptionsItemSelected(logo));
    }
}
