/*
 * Launches the app the way a user would. The splash screen runs first, and the intent it starts is
 * passed to a new MainActivity. Once a start address and a toast have both appeared, the test
 * prints the main screen's tabs, drawer name, start, end and toast. It asserts nothing; it only
 * prints what the screen shows.
 */
package com.example.funrunpassenger;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: `mvn -q test -Dtest=StartApp` launches the app from its launcher activity and prints its main screen. */
public class StartApp extends AppTest {
    @Test
    public void start() {
        // Sets a location first so that the main screen can fill its start field.
        setLocation(30.2592, 120.1651);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the splash's own started intent, so any extras that intent
        // carries reach it.
        Intent intent = nextStarted(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView start = main.findViewById(R.id.tv_where_start);
        idleFor(300);
        // Waits for both the start address and a toast, so the printout shows the settled screen.
        waitFor(() -> !start.getText().toString().isEmpty() && toast() != null);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        System.out.println("Splash finished: " + splash.isFinishing() + ", started " + intent.getComponent().getShortClassName());
        System.out.println("Tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());
        System.out.println("Drawer: " + ((TextView) main.findViewById(R.id.tv_name)).getText());
        System.out.println("Start: " + start.getText());
        System.out.println("End: " + ((TextView) main.findViewById(R.id.tv_where_end)).getText());
        System.out.println("Toast: " + toast());
    }
}
