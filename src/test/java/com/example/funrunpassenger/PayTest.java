/*
 * Checks the pay screen and the driver rating screen, each opened with an order placed on the test
 * server and a GetOrderInfo built by orderIntent. Cash pay, Alipay failure, refusal and success,
 * and the move on to EvaluateDriverActivity are driven by clicks, with the server's order status
 * read afterwards. The static helpers are shared: order places an order through the app's own HTTP
 * client and can cancel it again, which is how ListsTest seeds its journeys, and back sends a full
 * back-key press.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.example.funrunpassenger.bean.GetOrderInfo;
import com.example.funrunpassenger.bean.request.CancelOrderRequest;
import com.example.funrunpassenger.bean.request.OrderRequest;
import com.example.funrunpassenger.bean.response.BaseResponse;
import com.example.funrunpassenger.bean.response.OrderResponse;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.HttpClientHolder;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.mine.EvaluateDriverActivity;
import com.example.funrunpassenger.view.mine.PayActivity;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import standin.AppServer;

public class PayTest extends AppTest {
    /**
     * Number of the order placed by the latest orderIntent call, needed by markPaid and the
     * evaluate check.
     */
    private String num;

    // Cash: doCashPay, then EvaluateDriverActivity with the order.
    @Test
    public void cashPayOpensEvaluate() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, orderIntent(PayActivity.class)).setup().get();
        assertEquals("12.0元", text(pay, R.id.tv_price));
        pay.findViewById(R.id.ll_cash).performClick();
        pay.findViewById(R.id.tv_enter_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("使用现金支付成功", toast());
        // Status 3 on the server is where a cash payment leaves the order.
        assertEquals(3, server.orders().get(0).status);
        // The rating screen must receive the very order just paid.
        assertEquals(num, ((GetOrderInfo) evaluateStarted(pay).getSerializableExtra("info")).getOrder_num());
    }

    // Both pay types stay shown; nothing chosen: toast; back ignored; Alipay unpaid: "支付失败"; paid: status check, evaluate.
    @Test
    public void payBranches() throws InterruptedException {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, orderIntent(PayActivity.class)).setup().get();
        View button = pay.findViewById(R.id.tv_enter_pay);
        button.performClick();
        assertEquals("请先选择支付方式", toast());
        back(pay);
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.ll_zhifubao).performClick();
        button.performClick();
        // PayTask has not been told to answer paid yet, so this first Alipay attempt reports
        // failure.
        waitForToast("支付失败");
        assertTrue(pay.findViewById(R.id.ll_zhifubao).isShown() && pay.findViewById(R.id.ll_cash).isShown());
        // The pay order arrives and Alipay answers paid, but the status check only succeeds after
        // the server marks the order paid just below.
        paidByAlipay(button);
        server.markPaid(num);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        evaluateStarted(pay);
    }

    // A refused pay order shows the server's message; a paid order whose status check fails tells of the network.
    @Test
    public void alipayRefusedOrStatusLost() throws InterruptedException {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, orderIntent(PayActivity.class)).setup().get();
        // Marking the order paid before paying makes the server refuse the pay order, and its
        // message is what the toast shows.
        server.markPaid(num);
        pay.findViewById(R.id.ll_zhifubao).performClick();
        pay.findViewById(R.id.tv_enter_pay).performClick();
        waitForToast("订单已支付");
        // orderIntent places a new order, so this second screen pays an order the server has not
        // marked paid.
        PayActivity next = Robolectric.buildActivity(PayActivity.class, orderIntent(PayActivity.class)).setup().get();
        next.findViewById(R.id.ll_zhifubao).performClick();
        paidByAlipay(next.findViewById(R.id.tv_enter_pay));
        // Stopping the server after the pay order has arrived makes only the status check fail,
        // and the screen must stay open.
        server.stop();
        waitForToast("网络连接失败，请检查网络");
        assertFalse(next.isFinishing());
    }

    // Pays with Alipay answering paid and stops once the pay order has arrived, before the status check is sent.
    private static void paidByAlipay(View button) throws InterruptedException {
        // A static switch that makes the Alipay call report paid.
        PayTask.setAnswerPaid(true);
        button.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Runs main looper tasks one at a time, up to 500 × 10 ms = 5 s, until the loading dialog
        // closes as the pay order comes back; at the limit it returns even with the dialog still
        // showing.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
    }

    // The driver from the order; stars and tags sent; thanks and close; a second comment: the server's refusal.
    @Test
    public void rateDriver() {
        Intent intent = orderIntent(EvaluateDriverActivity.class);
        EvaluateDriverActivity rate = Robolectric.buildActivity(EvaluateDriverActivity.class, intent).setup().get();
        assertEquals("王师傅", text(rate, R.id.tv_driver_name));
        assertEquals("4.5", text(rate, R.id.tv_driver_star));
        assertEquals("白色•大众朗逸", text(rate, R.id.tv_driver_car_type));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        // Four stars and tags 2 and 5 must reach the server as star 4 and the comma-joined string
        // "2,5".
        rate.findViewById(R.id.checkbox2).performClick();
        rate.findViewById(R.id.checkbox5).performClick();
        rate.findViewById(R.id.tv_update_evaluate).performClick();
        waitFor(rate::isFinishing);
        assertEquals("感谢您的评价", toast());
        AppServer.Order order = server.orders().get(0);
        assertEquals(4, (int) order.star);
        assertEquals("2,5", order.tags);
        // The same order a second time: the server refuses the rating and the screen stays open.
        EvaluateDriverActivity again = Robolectric.buildActivity(EvaluateDriverActivity.class, intent).setup().get();
        again.findViewById(R.id.tv_update_evaluate).performClick();
        waitForToast("该订单已评价");
        assertFalse(again.isFinishing());
    }

    private Intent orderIntent(Class<?> screen) {
        // Each call places a new open order for the same user and saves its number as the last
        // order.
        num = order(this, login("13900000010"), "武林广场", false);
        UserStorage.saveLastOrderNum(app, num);
        GetOrderInfo info = new GetOrderInfo();
        info.setOrder_num(num);
        // Only the fields the screens display are filled: price 12 gives the "12.0元" label and
        // evaluate 4.5 the star text.
        info.setPrice(12f);
        info.setD_name("王师傅");
        info.setEvaluate(4.5f);
        info.setColor("白色");
        info.setBrand_name("大众");
        info.setType_name("朗逸");
        return new Intent(app, screen).putExtra("info", info);
    }

    private static Intent evaluateStarted(Activity pay) {
        Intent next = nextStarted(pay);
        assertEquals(EvaluateDriverActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Posts a place-order request with fixed fare figures and coordinates through the shared
     * client and returns the new order number; with closed true it cancels the order at once, so
     * it no longer counts as open.
     */
    static String order(AppTest test, UserBean u, String start, boolean closed) {
        JsonAbsRequest<OrderResponse> place = new JsonAbsRequest<OrderResponse>(test.server.url() + "/passenger/order") {
        };
        place.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(new OrderRequest.Params(u.getStringAuth_time(), u.getAuth(),
                u.getId(), 5f, 12f, 12f, start, "西湖", "120.16", "30.26", "120.15", "30.25", new ArrayList<>())));
        String num = HttpClientHolder.getHttpClient().execute(place).getResult().getData().getOrder_num();
        if (closed) {
            JsonAbsRequest<BaseResponse> cancel = new JsonAbsRequest<BaseResponse>(test.server.url() + "/passenger/cancelOrder") {
            };
            cancel.setMethod(HttpMethods.Post).setHttpBody(new JsonBody(
                    new CancelOrderRequest.CancelParams(u.getStringAuth_time(), u.getAuth(), u.getId(), num)));
            HttpClientHolder.getHttpClient().execute(cancel);
        }
        return num;
    }

    /**
     * Activity reacts to the back key on the up event after tracking the down, so both events are
     * sent.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
