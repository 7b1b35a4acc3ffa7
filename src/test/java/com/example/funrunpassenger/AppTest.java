/*
 * Gives each Robolectric test a fresh AppServer with the app's base URL pointed at it, and resets
 * shared static state. Subclasses get helpers that pump the main looper, read toasts and started
 * intents, set a GPS fix, and create a saved passenger. Server replies arrive on worker threads,
 * so tests poll with waitFor rather than idling once.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import standin.AppServer;
import com.example.funrunpassenger.bean.request.GetCodeRequest;
import com.example.funrunpassenger.bean.request.NewLoginRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.LoginResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.config.AppConfig;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.Toaster;
import com.example.funrunpassenger.util.UserStorage;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the stand-in server running and the app pointed at it; fresh app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        AppConfig.serverUrl = server.url();
        // Fixed at 9 so every test starts from the same minimum price.
        AppConfig.minPrice = 9f;
        // These statics outlive a single test in the same JVM and are reset so no toast or payment
        // answer leaks from an earlier test.
        Toaster.currentToast = null;
        PayTask.setAnswerPaid(false);
        // Clearing EventBus's static default instance makes getDefault build a new bus, which
        // drops subscribers registered in earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        AppConfig.serverUrl = "";
    }

    /** Runs the main looper until the condition holds (replies arrive from worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Runs up to 500 rounds of idling and sleeping 10ms, about five seconds, before the final
        // assert fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Advances the paused main looper's clock and runs the delayed messages that come due, such as
     * countdown ticks, without real waiting.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null when no toast has been shown.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent it returns, so each call sees the next started activity.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A passenger that the stand-in server creates (by SMS code) and the app saves. */
    protected UserBean login(String mobile) {
        // The code request's reply is ignored; sending it only makes the server issue a code for
        // codeFor to read. The empty braces make anonymous subclasses, which keep the response
        // type argument available at runtime.
        HttpClientHolder.getHttpClient().execute(new JsonAbsRequest<BaseResponse>(server.url() + "/passenger/getCode", new GetCodeRequest(mobile)) {
        });
        JsonAbsRequest<LoginResponse> request = new JsonAbsRequest<LoginResponse>(server.url() + "/passenger/registerLogin") {
        };
        request.setHttpBody(new JsonBody(new NewLoginRequest(mobile, server.codeFor(mobile))));
        // execute runs synchronously on the test thread, so the user is ready to save at once.
        UserBean user = HttpClientHolder.getHttpClient().execute(request).getResult().getData();
        UserStorage.saveUser(app, user);
        return user;
    }
}
