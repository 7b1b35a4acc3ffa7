/*
 * A Toolbar that adds its own inflated layout, with a centred title, a left image button and a
 * right text view. It exposes setters that fill, show, hide or wire up those three views in place
 * of the Toolbar's built-in title and navigation. The layout is inflated once by initView and
 * added as a full-width child, and every later method works on the view references kept from it.
 * When built from XML, the three-argument constructor also reads a left icon, a right-text
 * background and a show-right-text flag from the BackToolBar styleable.
 */
package com.example.funrunpassenger.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.funrunpassenger.R;

public class BackToolBar extends Toolbar {

    /**
     * These view fields are found inside the inflated toolbar_back layout and are null until
     * initView has run.
     */
    private TextView titleView;
    private View toolbarView;
    private ImageView leftButton;
    private TextView rightTextView;
    private LayoutInflater inflater;

    public BackToolBar(Context context) {
        super(context);
        initView();
    }

    public BackToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    /**
     * This constructor, which the two-argument one (a toolbar from a layout) calls with the
     * toolbar style, applies the insets and the BackToolBar attributes. The one-argument
     * constructor skips both.
     */
    public BackToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Sets relative start and end content insets of 10 pixels around the custom layout.
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            // Attributes are read by index: 0 is the left icon, 1 the right-text background and 2
            // the visibility flag. These must match the positions of those attributes in the
            // BackToolBar styleable.
            final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.BackToolBar, defStyleAttr, 0);
            Drawable leftIcon = typedArray.getDrawable(0);
            if (leftIcon != null) {
                setLeftButtonIcon(leftIcon);
            }
            Drawable rightTextBg = typedArray.getDrawable(1);
            if (rightTextBg != null) {
                setRightTvBg(rightTextBg);
            }
            // The right text keeps its layout visibility unless the flag is true; an absent flag
            // reads as false.
            boolean isShowRightText = typedArray.getBoolean(2, false);
            if (isShowRightText) {
                showRightText();
            }
            // Recycling hands the array back to the framework, so no attribute may be read after
            // this line.
            typedArray.recycle();
        }
    }

    private void initView() {
        // The null check means a second call, such as from setMyTitle, does not inflate and add a
        // second copy of the layout.
        if (toolbarView == null) {
            inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, so the root's XML layout params are dropped; the
            // LayoutParams built below supply width, height and horizontal centring instead.
            toolbarView = inflater.inflate(R.layout.toolbar_back, null);
            titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
            leftButton = (ImageView) toolbarView
                    .findViewById(R.id.toolbar_leftbutton);
            rightTextView = (TextView) toolbarView
                    .findViewById(R.id.toolbar_rightbutton);
            final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(toolbarView, lp);
        }
    }

    public void showRightText() {
        if (rightTextView != null) {
            rightTextView.setVisibility(VISIBLE);
        }
    }

    public void hideRightText() {
        if (rightTextView != null) {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            rightTextView.setVisibility(INVISIBLE);
        }
    }

    public void setRightText(int textId) {
        if (rightTextView != null) {
            rightTextView.setText(textId);
        }
    }

    /**
     * Writes the text to titleView through the CharSequence overload.
     */
    public void setMyTitle(int id) {
        setMyTitle(getContext().getText(id));
    }

    public void setMyTitle(CharSequence title) {
        // Re-runs initView if the title view is missing; initView only inflates when toolbarView
        // is null.
        if (titleView == null)
            initView();
        if (titleView != null) {
            titleView.setText(title);
            showTitle();
        }
    }

    public void showTitle() {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setRightTvBg(Drawable drawable) {
        if (rightTextView != null) {
            rightTextView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Setting an icon also makes the button visible, so an icon given in XML shows without any
     * further call.
     */
    private void setLeftButtonIcon(Drawable drawable) {
        if (leftButton != null) {
            leftButton.setImageDrawable(drawable);
            leftButton.setVisibility(VISIBLE);
        }
    }

    public void setRightButtonOnClickLinster(OnClickListener clickLinster) {
        // The listener goes on the right text view, which serves as this toolbar's right button.
        rightTextView.setOnClickListener(clickLinster);

    }

    public void setLeftButtonOnClickLinster(OnClickListener clickLinster) {
        leftButton.setOnClickListener(clickLinster);
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(INVISIBLE);
        }
    }

    public void hideLeftButton() {
        if (leftButton != null) {
            leftButton.setVisibility(INVISIBLE);
        }
    }
}
