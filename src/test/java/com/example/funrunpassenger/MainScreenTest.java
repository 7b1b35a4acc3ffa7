/*
 * Starts the app from SplashActivity, follows the intent it launches into MainActivity and checks
 * the main screen: the two tabs, the complaint page behind the second tab, the drawer name from
 * the logged-in user and the upgrade dialog. The server is first given a newer version, and
 * AppConfig.minPrice is zeroed so that its later change to 9 shows the config was fetched.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.funrunpassenger.config.AppConfig;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.SplashActivity;
import com.example.funrunpassenger.view.complain.ComplainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {
    // The launcher opens MainActivity: tabs, the drawer with the saved name, the version check.
    @Test
    public void startShowsTabsDrawerAndUpgrade() {
        login("13800000001");
        server.setVersion(2);
        // Zeroed so that the wait below can pass only after the fetched value replaces it.
        AppConfig.minPrice = 0f;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        assertTrue(splash.isFinishing());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("叫车", tabs.getTabAt(0).getText());
        assertEquals("投诉", tabs.getTabAt(1).getText());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ComplainFragment && f.getView().isShown()));
        assertEquals("小乘用户", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> AppConfig.minPrice == 9f);
        // ProgressDialog extends AlertDialog, so it is excluded to make sure the dialog showing is
        // the upgrade prompt and not a loading spinner.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && !(d instanceof ProgressDialog) && d.isShowing()));
    }
}
