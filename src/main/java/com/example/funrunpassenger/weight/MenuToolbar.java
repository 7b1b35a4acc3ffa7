/*
 * A Toolbar whose content is a custom inflated layout: a title, left and right image buttons, and
 * a separate back image. The layout is added once by initView as a full-width child. Public
 * setters then change the text, icons, visibility, title background and click handlers of those
 * views. Built from XML, the three-argument constructor reads a left icon, a right icon and a
 * show-right-button flag from the MenuToolBar styleable. The context is kept in a field as well.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.funrunpassenger.R;

public class MenuToolbar extends Toolbar {
    private TextView titleView;
    private View rootView;
    private ImageButton rightButton;
    private ImageButton leftButton;
    private ImageView backView;
    private LayoutInflater inflater;
    private Context context;

    public MenuToolbar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MenuToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    /**
     * This constructor, which the two-argument one (a toolbar from a layout) calls with the
     * toolbar style, applies the insets and the MenuToolBar attributes. The one-argument
     * constructor skips both.
     */
    public MenuToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        // Sets relative start and end content insets of 10 pixels around the custom layout.
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            // Attributes are read by index: 0 is the left icon, 1 the right icon and 2 the show
            // flag. These must match the positions of those attributes in the MenuToolBar
            // styleable.
            final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.MenuToolBar, defStyleAttr, 0);
            Drawable leftIcon = typedArray.getDrawable(0);
            if (leftIcon != null) {
                setLeftButtonIcon(leftIcon);
            }
            Drawable rightIcon = typedArray.getDrawable(1);
            if (rightIcon != null) {
                setRightButtonIcon(rightIcon);
            }
            // An absent flag reads as false, which leaves the right button at its layout
            // visibility.
            boolean isShowRightButton = typedArray.getBoolean(2, false);
            if (isShowRightButton) {
                showRightButton();
            }
            typedArray.recycle();
        }
    }

    public void showRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        // The null check keeps a repeat call from setMyTitle from inflating and adding a second
        // layout.
        if (rootView == null) {
            inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the root's XML layout params are dropped and the
            // LayoutParams below decide the size and centring.
            rootView = inflater.inflate(R.layout.toolbar_menu, null);
            titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
            leftButton = (ImageButton) rootView
                    .findViewById(R.id.toolbar_leftbutton);
            rightButton = (ImageButton) rootView
                    .findViewById(R.id.toolbar_rightbutton);
            // The back image is a separate view from the left button. setLeftBackOnclickListener
            // wires the back image, while setLeftButtonOnClickListener wires the left button.
            backView = (ImageView) rootView.findViewById(R.id.iv_back);
            final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(rootView, lp);
        }
    }

    /**
     * Writes the text to titleView through the CharSequence overload.
     */
    public void setMyTitle(int id) {
        setMyTitle(getContext().getText(id));
    }

    public void setMyTitle(CharSequence title) {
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

    /**
     * Public, unlike setLeftButtonIcon. Giving an icon also makes the right button visible.
     */
    public void setRightButtonIcon(Drawable drawable) {
        if (rightButton != null) {
            rightButton.setImageDrawable(drawable);
            rightButton.setVisibility(VISIBLE);
        }
    }

    private void setLeftButtonIcon(Drawable drawable) {
        if (leftButton != null) {
            leftButton.setImageDrawable(drawable);
            leftButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Clicks on the back image only; the left image button has its own setter below.
     */
    public void setLeftBackOnclickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Makes the title itself a click target, separate from the two buttons.
     */
    public void setTitleBtnOnClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * This call and setTitleBGColor both replace the title view's background, so whichever runs
     * last decides it.
     */
    public void setTitleBGResources(int bgId) {
        titleView.setBackgroundResource(bgId);
    }

    public void setTitleBGColor(int color) {
        titleView.setBackgroundColor(color);
    }
}
