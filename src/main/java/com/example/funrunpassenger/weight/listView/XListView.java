/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView; both are plain TextViews,
 * and resizing them is the only animation. onTouchEvent grows the header while the list sits at
 * its top and is dragged down, and on release either starts a refresh or collapses the header. A
 * load-more starts from a footer click or from onScroll when the end comes into view. The
 * refreshing and loading flags stop either operation from starting twice, and the owner ends each
 * one with stopRefresh or stopLoadMore.
 */
package com.example.funrunpassenger.weight.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (a header that grows while the list, at its top, is dragged down)
 * and load-more (a footer, clicked or reached when auto-load is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * onRefresh and onLoadMore fire when an operation starts. onComplete fires once for each
     * operation ended by stopRefresh or stopLoadMore, so it can run twice when stopRefresh ends
     * both.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();

        void onComplete();
    }

    private final TextView header, footer;
    private final int threshold;    // header height that starts a refresh when released
    private XListViewListener listener;
    /**
     * Load-more and auto-load start off, so the footer stays at height 0 until
     * setPullLoadEnable(true) is called.
     */
    private boolean refreshEnable = true, loadEnable, autoLoad, refreshing, loading, pulling;
    /**
     * Holds the raw Y of the previous touch event, so each move adds only its own step to the
     * header.
     */
    private float lastY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 this threshold is 120px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = newBar(context);
        // The header is added here, before any adapter is set, and is not selectable, so taps on
        // it are not item clicks.
        addHeaderView(header, null, false);
        setHeight(header, 0);
        footer = newBar(context);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setHeight(footer, 0);
        setOnScrollListener(this);
    }

    private TextView newBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return bar;
    }

    private void setHeight(View bar, int height) {
        // Changes the existing params in place, which relies on newBar having set them, then
        // requests a layout so the new height shows on the next pass.
        bar.getLayoutParams().height = height;
        bar.requestLayout();
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        loading = false;
        footer.setText("加载更多");
        // The footer is 48dp tall when enabled, 96px at density 2, and collapsed otherwise. Any
        // load in progress is forgotten without calling onComplete.
        setHeight(footer, enable ? (int) (48 * getResources().getDisplayMetrics().density) : 0);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    public void stopRefresh() {
        // A refresh replaces the whole list, so a load-more left waiting is dropped too.
        if (loading) {
            stopLoadMore();
        }
        // Only a refresh that actually started clears the header and reports completion.
        if (refreshing) {
            refreshing = false;
            setHeight(header, 0);
            if (listener != null) listener.onComplete();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setText("加载更多");
            if (listener != null) listener.onComplete();
        }
    }

    private void startLoadMore() {
        // Ignored while disabled or while a load is already running, so repeated scroll callbacks
        // at the end start only one load.
        if (loadEnable && !loading) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before the switch, so every case works from the height the last move left behind.
        int height = header.getLayoutParams().height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull only starts at the top of the list. Once the header is open, it keeps the
                // gesture even when the finger moves up, so the header can shrink. With height 0
                // and dy not positive, the list scrolls as usual.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    pulling = true;
                    // The header grows by half the finger's travel and is clamped at 0. A 100px
                    // drag adds 50px, so the 120px threshold at density 2 needs a 240px drag.
                    height = Math.max(0, height + (int) (dy / 2));
                    setHeight(header, height);
                    header.setText(height > threshold ? "松开刷新" : "下拉刷新");
                    // Consuming the event keeps the list itself from scrolling while the header
                    // moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Past the threshold, the header settles at exactly the threshold height while
                    // refreshing; otherwise it snaps shut and nothing starts.
                    if (height > threshold) {
                        refreshing = true;
                        setHeight(header, threshold);
                        header.setText("正在刷新...");
                        if (listener != null) listener.onRefresh();
                    } else {
                        setHeight(header, 0);
                    }
                    // the gesture was a pull, not a tap on a row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Requires at least one data row besides the header and footer, and fires when the last
        // position, the footer, comes into view. With one header, ten rows and one footer, total
        // is 12, so a first position of 3 with 9 visible rows triggers a load.
        if (autoLoad && total > getHeaderViewsCount() + getFooterViewsCount() && first + visible >= total) {
            startLoadMore();
        }
    }
}
