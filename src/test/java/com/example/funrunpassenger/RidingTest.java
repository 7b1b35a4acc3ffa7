/*
 * Covers locating, choosing a destination, pricing and placing an order from MainActivity, plus
 * calling the driver after a push, and holds the helpers that OrderStateTest imports. located sets
 * a fixed position and waits for the nearby-drivers toast, pickEnd takes the first suggestion from
 * SelectLocationActivity, and ordered chains login, located, pickEnd and a price to leave a placed
 * order counting down from 60. push, settle and seconds drive pushes and the clock.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.funrunpassenger.service.GeTuiIntentService;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.mine.RegisterActivity;
import com.example.funrunpassenger.view.riding.RidingFragment;
import com.example.funrunpassenger.view.riding.SelectLocationActivity;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import standin.AppServer;

public class RidingTest extends AppTest {
    /**
     * A type 1 push with a full driver record; the driver panel and the dial intent show these
     * fields.
     */
    static final String DRIVER = "{\"type\":1,\"sendOrderInfo\":{\"d_name\":\"王师傅\",\"d_mobile\":\"13900000000\",\"evaluate\":4.5,"
            + "\"color\":\"白色\",\"brand_name\":\"大众\",\"type_name\":\"朗逸\",\"license_plate\":\"浙A12345\"}}";

    /**
     * Creates the service afresh each time and hands it the bytes as a transmit message, so the
     * app's own handler parses the JSON.
     */
    static void push(String json) {
        Robolectric.buildService(GeTuiIntentService.class).create().get()
                .onReceiveMessageData(RuntimeEnvironment.getApplication(), new GTTransmitMessage(json.getBytes()));
    }

    static int shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Each check first advances the clock by 16 ms, about one frame, so posted work and animations
     * move on between checks.
     */
    static void settle(BooleanSupplier done) {
        waitFor(() -> {
            idleFor(16);
            return done.getAsBoolean();
        });
    }

    /**
     * Advances one second at a time so that each countdown tick runs before the next: seconds(60)
     * gives sixty ticks, not a single jump.
     */
    static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            idleFor(1000);
        }
    }

    static ActivityController<MainActivity> located(AppTest t, double lat, double lng) {
        t.setLocation(lat, lng);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // 300 ms lets the location work posted during setup run before the wait for the toast.
        idleFor(300);
        waitFor(() -> toast() != null && toast().startsWith("您周围有"));
        return c;
    }

    static void pickEnd(MainActivity main, String key) {
        main.findViewById(R.id.tv_where_end).performClick();
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class, nextStarted(main)).setup().get();
        ((TextView) select.findViewById(R.id.et_location)).setText(key);
        RecyclerView rows = select.findViewById(R.id.listview);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        // An always-true condition, giving work posted by the pick a chance to run before
        // returning.
        waitFor(() -> true);
    }

    static ActivityController<MainActivity> ordered(AppTest t) {
        t.login("13800000002");
        ActivityController<MainActivity> c = located(t, 30.2592, 120.1651);
        MainActivity main = c.get();
        pickEnd(main, "西溪");
        ((TextView) main.findViewById(R.id.et_input_price)).setText("30");
        // Frame callbacks stay paused from here on for the rest of any test built on ordered.
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.tv_enter_call_driver).performClick();
        // The test proceeds only once the order is in and the clock shows its starting 60.
        settle(() -> "60".equals(text(main, R.id.tv_wait_second)));
        return c;
    }

    // The fix near 湖滨 fills the start, the drivers are counted, the settled camera is reverse geocoded.
    @Test
    public void locates() {
        MainActivity main = located(this, 30.2592, 120.1651).get();
        // Four drivers around this position; the fix used in plannedRouteKeepsStartOnRelocate
        // finds five.
        assertEquals("您周围有4位小乘司机", toast());
        assertEquals("杭州市上城区东坡路7号", text(main, R.id.tv_where_start));
    }

    @Test
    public void noFixKeepsStartAndLogs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(300);
        // With no position set, the location error is logged under the AmapError tag.
        waitFor(() -> !ShadowLog.getLogsForTag("AmapError").isEmpty());
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RidingFragment)
                .forEach(f -> ((RidingFragment) f).onRegeocodeSearched(null, 1804));
        assertEquals("你的位置", text(main, R.id.tv_where_start));
    }

    // The end picked from the city's input tips; the route's fare shows in the price panel.
    @Test
    public void picksEndAndShowsFare() {
        login("13800000002");
        MainActivity main = located(this, 30.2592, 120.1651).get();
        pickEnd(main, "西溪");
        assertEquals("西溪湿地", text(main, R.id.tv_where_end));
        assertEquals(View.VISIBLE, shown(main, R.id.ll_input_price));
        // The fare comes from the planned route, so this text checks route planning and pricing
        // together.
        assertEquals("32.8元", text(main, R.id.tv_paopao_suggest_price));
    }

    @Test
    public void loggedOutPickOpensRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a login, any location pick sends the user to register first.
        main.findViewById(R.id.tv_where_start).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("请先登录", toast());
    }

    @Test
    public void noRouteToast() {
        login("13800000002");
        // A start and end for which route planning fails, so no fare panel appears.
        MainActivity main = located(this, 30.2574, 120.1636).get();
        pickEnd(main, "湖滨");
        assertEquals("路程计算失败，请重新选择地点", toast());
        assertEquals(View.GONE, shown(main, R.id.ll_input_price));
    }

    @Test
    public void plannedRouteKeepsStartOnRelocate() {
        login("13800000002");
        MainActivity main = located(this, 30.2592, 120.1651).get();
        pickEnd(main, "西溪");
        // The new fix moves the location, but with a route already planned the start text must
        // stay on the first address.
        setLocation(30.2712, 120.1634);
        main.findViewById(R.id.iv_my_location).performClick();
        waitForToast("您周围有5位小乘司机");
        assertEquals("杭州市上城区东坡路7号", text(main, R.id.tv_where_start));
    }

    // The order goes out with the drivers found; its number is saved and the waiting layout counts down.
    @Test
    public void placesOrder() {
        MainActivity main = ordered(this).get();
        AppServer.Order order = server.orders().get(0);
        assertEquals("下单成功", toast());
        assertEquals(30f, order.price, 0);
        // The order's driver list is JSON carrying each driver's id and distance.
        assertTrue(order.drivers.contains("\"1002\""));
        assertTrue(order.drivers.contains("\"driver_distance\":1.648"));
        assertEquals(order.order_num, UserStorage.getLastOrderNum(app));
        assertEquals(View.VISIBLE, shown(main, R.id.ll_wait_paopao));
        // tv_tell_paopao counts the drivers the order went to, matching the four found.
        assertEquals("4", text(main, R.id.tv_tell_paopao));
        idleFor(1000);
        assertEquals("59", text(main, R.id.tv_wait_second));
    }

    @Test
    public void badPriceSendsNothing() {
        login("13800000002");
        MainActivity main = located(this, 30.2592, 120.1651).get();
        pickEnd(main, "西溪");
        // No price entered: refused before anything is sent.
        main.findViewById(R.id.tv_enter_call_driver).performClick();
        waitForToast("请输入价格");
        ((TextView) main.findViewById(R.id.et_input_price)).setText("8.5");
        main.findViewById(R.id.tv_enter_call_driver).performClick();
        waitForToast("输入价格不能低于9.0元");
        assertTrue(server.orders().isEmpty());
    }

    // The driver panel's call button dials the driver; the drawer's call-us opens the dialer.
    @Test
    public void callsDriverAndUs() {
        // No order is needed, because the driver's number comes only from the push.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        push(DRIVER);
        main.findViewById(R.id.iv_call_driver).performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // tel: followed by the d_mobile from the push.
        assertEquals("tel:13900000000", dial.getDataString());
        main.findViewById(R.id.ll_call_us).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted(main).getAction());
    }

    @Test
    public void noDriverNumberToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A type 1 push with an empty record leaves no number to dial.
        push("{\"type\":1,\"sendOrderInfo\":{}}");
        main.findViewById(R.id.iv_call_driver).performClick();
        assertEquals("司机信息有误", toast());
    }
}
