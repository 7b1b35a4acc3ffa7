/*
 * Drives the journey list and the message center through Robolectric against the test server held
 * by AppTest, seeding orders through PayTest.order and reading rows back through the adapters'
 * getView. The journey list counts two rows beyond its orders: one before the first order and a
 * load-more footer as the last row, so eleven orders on a ten-order page show as 12 rows with the
 * newest order at position 1. pull fakes a downward drag to trigger a refresh, and start reads one
 * row's start-place text.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.WebActivity;
import com.example.funrunpassenger.view.mine.MessageCenterActivity;
import com.example.funrunpassenger.view.mine.MyJourneyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {
    // Newest first, ten a page; load more appends the short next page and stops; pull to refresh reloads page 1; none: the empty view.
    @Test
    public void journeysPageRefreshAndEmpty() {
        UserBean user = login("13900000019");
        // Eleven closed orders is one more than a page, so the first load holds ten and load more
        // has exactly one left to fetch.
        for (int i = 0; i < 11; i++) {
            PayTest.order(this, user, "起点" + i, true);
        }
        ListView list = Robolectric.buildActivity(MyJourneyActivity.class).setup().get().findViewById(R.id.listview);
        ListAdapter rows = list.getAdapter();
        // 12 = ten orders plus the leading row and the footer; with newest first, position 1 is
        // the last order placed, index 10.
        waitFor(() -> rows.getCount() == 12);
        assertEquals("起点10", start(list, 1));
        // The footer is the adapter's last row, and clicking it asks for page 2.
        View footer = rows.getView(rows.getCount() - 1, null, list);
        footer.performClick();
        // 13 = all eleven orders plus the two extra rows, so position 11 holds the oldest order,
        // index 0.
        waitFor(() -> rows.getCount() == 13);
        assertEquals("起点0", start(list, 11));
        // A height of 0 is how the footer is hidden once a short page shows there is nothing more
        // to load.
        assertEquals(0, footer.getLayoutParams().height);
        // A twelfth order placed after loading: the pull must refetch page 1 and drop the second
        // page, so the count falls back to 12 and the new order leads.
        PayTest.order(this, user, "起点11", true);
        pull(list);
        waitFor(() -> rows.getCount() == 12);
        assertEquals("起点11", start(list, 1));
        // A fresh user with no orders, to reach the empty state.
        login("13900000020");
        MyJourneyActivity none = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.ll_no_data).isShown());
        assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());
    }

    // A refused refresh stops its spinner, so the list can be pulled again.
    @Test
    public void refusedRefreshStopsSpinner() {
        UserBean user = login("13900000024");
        // An auth value the server refuses, saved so that the activity sends it on its very first
        // load.
        user.setAuth("stale");
        UserStorage.saveUser(app, user);
        ListView list = Robolectric.buildActivity(MyJourneyActivity.class).setup().get().findViewById(R.id.listview);
        waitForToast("登录已失效，请重新登录");
        // Reset so that the second wait matches the toast from the pull, not the one left over
        // from the first load.
        ShadowToast.reset();
        pull(list);
        waitForToast("登录已失效，请重新登录");
        // Position 0 is the row before the first order; a height of 0 means it collapsed after the
        // refused refresh.
        assertEquals(0, list.getAdapter().getView(0, null, list).getLayoutParams().height);
    }

    // The server's messages as rows; tapping one opens WebActivity with its h5 url.
    @Test
    public void messageRowOpensItsPage() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = center.findViewById(R.id.recyclerView);
        // Three children are the three messages the server returns, and the second one is checked.
        waitFor(() -> rows.getChildCount() == 3);
        View row = rows.getChildAt(1);
        assertEquals("安全出行提示", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent web = nextStarted(center);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected url is built from the server's own address, so the row must carry the page
        // the server gave that message.
        assertEquals(server.url() + "/h5/2", web.getStringExtra("url"));
    }

    /**
     * Fakes a pull-down: all three events share one down time, and the drag from y 10 to 600 at x
     * 50 is long enough for the list to refresh on release.
     */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    private static String start(ListView list, int position) {
        // Passing null as convertView inflates the row fresh, so the text comes from the adapter's
        // current data rather than from an attached view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_start)).getText().toString();
    }
}
