/*
 * Checks what happens to a placed order while the passenger waits: the 60 second countdown and the
 * dialog it raises at zero, manual and automatic cancels, driver pushes, and the pushes that open
 * the pay and web pages. Each order test starts from RidingTest.ordered, which leaves MainActivity
 * showing the waiting layout with 60 on the clock, and moves time with seconds and settle. Order
 * status is read straight from the test server; these tests expect 1 for an order still open and 2
 * once it is cancelled.
 */
package com.example.funrunpassenger;

import static com.example.funrunpassenger.RidingTest.DRIVER;
import static com.example.funrunpassenger.RidingTest.ordered;
import static com.example.funrunpassenger.RidingTest.push;
import static com.example.funrunpassenger.RidingTest.seconds;
import static com.example.funrunpassenger.RidingTest.settle;
import static com.example.funrunpassenger.RidingTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.example.funrunpassenger.bean.GetOrderInfo;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.MainActivity;
import com.example.funrunpassenger.view.WebActivity;
import com.example.funrunpassenger.view.mine.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderStateTest extends AppTest {
    /**
     * Returns null when no alert dialog has been shown since the last reset, which
     * resumesOpenOrder relies on.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * button is one of the AlertDialog.BUTTON_ constants, clicked on the newest alert dialog.
     */
    private static void answer(int button) {
        dialog().getButton(button).performClick();
    }

    // At 0 the dialog offers refresh or cancel; unanswered for 10 s it cancels the order itself.
    @Test
    public void unansweredDialogCancels() {
        MainActivity main = ordered(this).get();
        // Sixty one-second steps run the countdown from 60 down to 0, which raises the
        // refresh-or-cancel dialog.
        seconds(60);
        assertEquals("刷新订单", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("取消订单", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Ten more seconds without an answer triggers the automatic cancel.
        seconds(10);
        settle(() -> shown(main, R.id.ll_wait_paopao) == View.GONE);
        assertEquals(2, server.orders().get(0).status);
    }

    /**
     * Refresh resets the clock to 60 and leaves the order open; 15 seconds later it reads 45, so
     * the countdown runs again from the new start.
     */
    @Test
    public void refreshRestartsCountdown() {
        MainActivity main = ordered(this).get();
        seconds(60);
        answer(AlertDialog.BUTTON_POSITIVE);
        settle(() -> "60".equals(text(main, R.id.tv_wait_second)));
        assertEquals("订单刷新成功", toast());
        seconds(15);
        assertEquals("45", text(main, R.id.tv_wait_second));
        assertEquals(1, server.orders().get(0).status);
    }

    /**
     * With the server stopped the refresh fails, but answering the dialog at all must stop the 10
     * second auto-cancel, so the waiting layout stays.
     */
    @Test
    public void answeredDialogStopsAutoCancel() {
        MainActivity main = ordered(this).get();
        seconds(60);
        server.stop();
        answer(AlertDialog.BUTTON_POSITIVE);
        settle(() -> "网络连接失败，请检查网络".equals(toast()));
        seconds(10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, shown(main, R.id.ll_wait_paopao));
    }

    // A confirmed cancel: the server's message, the order cancelled, the order panel reset.
    @Test
    public void cancelsOrder() {
        MainActivity main = ordered(this).get();
        main.findViewById(R.id.tv_cancel).performClick();
        assertEquals("确定取消订单吗？", shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        settle(() -> "订单已取消".equals(toast()));
        assertEquals(2, server.orders().get(0).status);
        assertEquals(View.GONE, shown(main, R.id.ll_wait_paopao));
        assertEquals(View.VISIBLE, shown(main, R.id.ll_start_end_location));
        assertEquals("你要去哪儿", text(main, R.id.tv_where_end));
    }

    /**
     * A manual cancel that the server refuses (the order is already marked paid) keeps the waiting
     * layout, while the automatic cancel after 60 + 10 = 70 seconds resets it anyway.
     */
    @Test
    public void failedCancelResetsOnlyWhenAutomatic() {
        MainActivity main = ordered(this).get();
        server.markPaid(server.orders().get(0).order_num);
        // iv_back leads to the same confirm dialog as tv_cancel, answered just below.
        main.findViewById(R.id.iv_back).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        settle(() -> "订单已结束，无法取消".equals(toast()));
        assertEquals(View.VISIBLE, shown(main, R.id.ll_wait_paopao));
        seconds(70);
        settle(() -> shown(main, R.id.ll_wait_paopao) == View.GONE);
    }

    // A driver's push shows the driver panel in place of the waiting layout, with a sound.
    @Test
    public void driverPushShowsDriver() {
        MainActivity main = ordered(this).get();
        // type 1 is a driver taking the order.
        push(DRIVER);
        assertEquals(View.VISIBLE, shown(main, R.id.ll_driver_get_order));
        assertEquals(View.GONE, shown(main, R.id.ll_wait_paopao));
        assertEquals("王师傅", text(main, R.id.tv_driver_name));
        assertEquals("4.5分", text(main, R.id.tv_driver_star));
        assertEquals("浙A12345", text(main, R.id.tv_driver_car_id));
        assertEquals("白色•大众朗逸", text(main, R.id.tv_driver_car_type));
        // Exactly one notification is posted for the taken order.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // Once a driver has the order the clock stops, so five seconds later it still shows 60.
        seconds(5);
        assertEquals("60", text(main, R.id.tv_wait_second));
    }

    @Test
    public void driverCancelPushResetsPanel() {
        MainActivity main = ordered(this).get();
        push(DRIVER);
        // type 2 is the driver cancelling; it follows a type 1 push so that there is a driver
        // panel to reset.
        push("{\"type\":2}");
        assertEquals("司机已取消订单", shadowOf(dialog()).getMessage().toString());
        assertEquals(View.GONE, shown(main, R.id.ll_driver_get_order));
        assertEquals(View.VISIBLE, shown(main, R.id.ll_start_end_location));
        assertEquals("你要去哪儿", text(main, R.id.tv_where_end));
    }

    @Test
    public void pushesOpenPayAndWebPages() {
        // A bare MainActivity with no order, because these pushes open their pages regardless of
        // the waiting state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // type 3 carries the order to pay, and its number reaches PayActivity inside the
        // serialized info extra.
        push("{\"type\":3,\"sendOrderInfo\":{\"order_num\":\"N1\"}}");
        Intent pay = nextStarted(main);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("N1", ((GetOrderInfo) pay.getSerializableExtra("info")).getOrder_num());
        // type 5 carries a url and a title, passed unchanged as the WebActivity extras.
        push("{\"type\":5,\"pushMsg\":{\"url\":\"http://127.0.0.1/h5\",\"title\":\"活动\"}}");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));
    }

    @Test
    public void badPushesIgnored() {
        // A malformed JSON payload and an empty one must both be dropped without throwing and
        // without starting any screen.
        push("{bad");
        push("");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // The app started again with an open order: the refresh-or-cancel dialog, the order number saved.
    @Test
    public void resumesOpenOrder() {
        ActivityController<MainActivity> first = ordered(this);
        // The first activity is torn down so that its timers and dialog cannot stand in for the
        // second one.
        first.pause().stop().destroy();
        ShadowAlertDialog.reset();
        // After 61 seconds a countdown still running in the destroyed activity would have raised
        // its dialog, so none may appear.
        seconds(61);
        assertNull(dialog());
        // Clearing the saved number means the check below proves the restarted screen found the
        // open order on the server and saved its number again.
        UserStorage.saveLastOrderNum(app, "");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(() -> server.orders().get(0).order_num.equals(UserStorage.getLastOrderNum(app)));
        assertEquals("刷新订单", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }
}
