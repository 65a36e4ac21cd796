/*
 * Shows a single screen whose layout and options menu come from resource packages, and handles one
 * menu item itself while passing every other item to the base activity.
 */
package com.cyvevik.logncrashplugins;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dornevex.guillotine.R;

public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs__faqs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.helpshift.R.menu.hs__faqs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.helpshift.R.id.company_logo) {
            // Returning true marks the click as handled, so the base class does no further
            // processing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
