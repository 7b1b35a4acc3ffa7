/*
 * A vertical picker that draws a list of strings, the selected one centred at full size and
 * opacity and its neighbours shrinking and fading with distance from the centre. Dragging changes
 * scrollOffset and rotates the list one entry at a time, so selectedIndex stays put while the
 * items move around it. On release, a Timer task posts to the view's Handler every 10 ms. That
 * handler eases the offset back to zero by 2 pixels per tick, then reports the centred string to
 * the listener. Drawing waits for onMeasure, which sizes the text from the view height.
 */
package com.example.funrunpassenger.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SexWheelView extends View {
    private Paint paint;
    /**
     * Both text sizes are overwritten in onMeasure from the view height, so these starting values
     * are only placeholders until measuring.
     */
    private float maxTextSize = 30;     //最大字体的大小
    private float minTextSize = 15;     //最小字体的大小

    private float maxAlpha = 255;       //最大alpha
    private float minAlpha = 100;       //最小alpha

    private List<String> items;         //存放数据的List
    private int selectedIndex;          //当前的选中项的索引值

    private float lastTouchY;           //上一次手指触摸的Y坐标值

    private float scrollOffset = 0;     //如果item不是正好居中位置的话，用于在手指离开屏幕时，使其恢复到正好居中位置的偏移量
    private SmoothScrollTask scrollTask; //平滑滚动的任务

    private boolean isMeasured = false; //初始化时，确定view的大小

    private OnSelectListener selectListener;
    /**
     * A single Timer thread runs every SmoothScrollTask. It is cancelled on detach, and a
     * cancelled Timer accepts no further tasks.
     */
    private Timer timer;
    private int viewHeight, viewWidth;

    /**
     * 选中监听事件的接口
     */
    public interface OnSelectListener {
        void onItemSelected(String text);
    }

    public SexWheelView(Context context) {
        super(context);
        initData();
    }

    public SexWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public SexWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * 暴露接口，设置选中监听事件的监听者
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 通知监听者，选中监听事件的发生
     */
    private void notifyListener() {
        if (selectListener != null) {
            selectListener.onItemSelected(items.get(selectedIndex));
        }
    }

    /**
     * 暴露给用户用以填充数据的方法
     */
    public void setData(List<String> items) {
        this.items = items;
        // Starts at the middle index: 5 items give 2 and 4 items give 2. The list is kept by
        // reference, so later rotations reorder the caller's own list.
        selectedIndex = items.size() / 2;
        invalidate();
    }

    /**
     * 重新设定选中项的方法，无动画移动
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        // Rotates the chosen item into the middle slot so selectedIndex ends at size/2. With
        // [a,b,c,d,e] and index 4, distance is -2; two first-to-end moves give [c,d,e,a,b] with
        // index 2 pointing at "e".
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveLastToStart();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * 重新设定选中项的方法，无动画移动
     */
    public void setSelected(String selected) {
        // Selects the first equal string; if none matches, the list and selection are left
        // unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 将第一个元素移动到最后
     */
    private void moveFirstToEnd() {
        String firstStr = items.get(0);
        items.remove(0);
        items.add(firstStr);
    }

    /**
     * 将最后一个元素移动到第一个
     */
    private void moveLastToStart() {
        String lastStr = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, lastStr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        // 设置初始化完成
        isMeasured = true;
        invalidate();
    }

    /**
     * 初始化相关的数据
     */
    private void initData() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 视图移除时结束计时器线程
        timer.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 初始化完成之后，才开始画
        if (isMeasured) {
            drawItems(canvas);
        }
    }

    /**
     * 绘制界面上所有的元素
     */
    private void drawItems(Canvas canvas) {
        // 先绘制选中的text再往上往下绘制其余的text
        float scale = calculateScale(viewHeight / 4.0f, scrollOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        // Colour is reset to black here, overriding the white from initData, and drawItem keeps
        // using it.
        paint.setColor(getResources().getColor(android.R.color.black));
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // fmi.top is negative and fmi.bottom positive, so subtracting their average shifts the
        // baseline to put the glyphs' middle on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, paint);
        // 绘制上方text
        for (int i = 1; selectedIndex - i >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        //绘制下方text
        for (int i = 1; selectedIndex + i < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * @param canvas    需要绘制内容的Canvas
     * @param rawOffset 绘制内容距离中间绘制内容的偏移量
     * @param type      只能-1或1，上侧或下侧
     */
    private void drawItem(Canvas canvas, int rawOffset, int type) {
        // 间距常量
        final float MARGIN_ALPHA = 2.3f;
        // 距离中间选中框的偏移量
        float offset = type * scrollOffset + MARGIN_ALPHA * minTextSize * rawOffset;
        float scale = calculateScale(viewHeight / 4.0f, offset);
        //根据偏移量计算大小和透明度
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (viewWidth / 2.0);
        // For the upper side (type -1), y works out as h/2 + scrollOffset - 57.5 × rawOffset, so
        // items on both sides shift the same way as the drag.
        float y = (float) (viewHeight / 2.0 + type * offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + rawOffset * type), x, baseline, paint);
    }

    /**
     * 根据偏移量计算文本的缩放系数[0-1], 0为完全缩小, 1为完全放大
     */
    private float calculateScale(float radius, float scrollOffset) {
        // With radius 50, an offset of 25 gives 0.5 and a scale of 0.75. An offset of 57.5 gives
        // 1.15, a negative result clamped to 0, which means minimum size and alpha.
        float normalized = scrollOffset / radius;
        float scale = (float) (1 - Math.pow(normalized, 2));
        //scale<0 表示处于中间选中范围外
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is consumed so that move and up events keep arriving for the gesture.
        // ACTION_CANCEL leaves the offset where it is, without easing back.
        return true;
    }

    /**
     * touch down事件处理方法
     */
    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            //当其还在滚动时，强制停止
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * touch move事件处理方法
     */
    private void onTouchMove(MotionEvent event) {
        // The threshold is half an item spacing. With spacing 57.5, once the offset passes 28.75
        // px downward the last item rotates to the top and the offset drops by 57.5, to about
        // -28.75, so the drawing stays continuous. At most one rotation happens per move event.
        scrollOffset = scrollOffset + event.getY() - lastTouchY;
        if (scrollOffset > 2.3f * minTextSize / 2) {
            moveLastToStart();
            scrollOffset -= 2.3f * minTextSize;
        } else if (scrollOffset < -2.3f * minTextSize / 2) {
            moveFirstToEnd();
            scrollOffset += 2.3f * minTextSize;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    /**
     * touch up事件处理方法
     */
    private void onTouchUp(MotionEvent event) {
        // 当没有移动过也不要移动了,
        if (Math.abs(scrollOffset) < 0.0001) {
            // Releasing without movement reports nothing to the listener.
            scrollOffset = 0;
        } else {
            // 开始缓慢移动的异步任务
            if (scrollTask  != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            // The task fires every 10 ms on the Timer thread but only posts a message, so
            // scrollOffset is changed on the Handler's thread, the same one that draws.
            scrollTask = new SmoothScrollTask(handler);  // 异步任务
            timer.schedule(scrollTask, 0, 10);
        }
    }

    /**
     * 滚动item到中间的异步任务
     */
    class SmoothScrollTask extends TimerTask {
        Handler handler;

        public SmoothScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * 平滑滚动的实现
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 剩余偏移量足够小时直接归位
            if (Math.abs(scrollOffset) < 2) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // The listener is notified only when a task was active, which means once per
                    // eased release.
                    notifyListener();
                }
            } else {
                // 然后一点一点的滚轮滚回去
                scrollOffset = (float) (scrollOffset - scrollOffset / Math.abs(scrollOffset) * 2);
            }
            invalidate();
        }
    };
}
