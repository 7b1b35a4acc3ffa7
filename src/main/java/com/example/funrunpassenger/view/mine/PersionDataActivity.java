/*
 * Shows the stored user's avatar, name, signature, sex icon and age, and opens EditDataActivity
 * from the toolbar's right button. The screen is registered with the default EventBus for its
 * lifetime, so any UserBean posted there redraws the same fields through showUserInfo.
 */
package com.example.funrunpassenger.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.funrunpassenger.R;
import com.example.funrunpassenger.widget.BitmapCropTransform;
import com.example.funrunpassenger.bean.response.UserBean;
import com.example.funrunpassenger.util.AgeCalculator;
import com.example.funrunpassenger.util.UserStorage;
import com.example.funrunpassenger.view.BaseBackActivity;

import de.greenrobot.event.EventBus;

public class PersionDataActivity extends BaseBackActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView ageView;
	private TextView signatureView;
	private ImageView sexView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion_data);
		toolbar.requestLayout();
		// Paired with the unregister in onDestroy, so the bus stops delivering to a destroyed
		// screen.
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.iv_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		ageView = (TextView) findViewById(R.id.tv_years);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		signatureView = (TextView) findViewById(R.id.tv_signature);
		toolbar.setRightText(R.string.edit_data);

		toolbar.showRightText();
		toolbar.setRightButtonOnClickLinster(this);
		toolbar.requestLayout();
		
		UserBean user = UserStorage.loadUser(context);
		showUserInfo(user);
	}

	/**
	 * The avatar loads through Glide with a crop transform and falls back to the default head
	 * image while loading or on error.
	 */
	private void showUserInfo(UserBean user) {
		Glide.with(context).load(user.getAvatar_url())
				.transform(new BitmapCropTransform(context))
				.placeholder(R.mipmap.default_head_iv)
				.error(R.mipmap.default_head_iv)
				.into(avatarView);
		nameView.setText(user.getName());
		signatureView.setText(user.getPerson_sign());
		// Sex 1 shows the men icon and 2 the women icon; any other value hides the icon with
		// INVISIBLE, which keeps its space in the layout.
		if (user.getSex() == 1) {
			sexView.setImageResource(R.mipmap.icon_men);
			sexView.setVisibility(View.VISIBLE);
		} else if (user.getSex() == 2) {
			sexView.setImageResource(R.mipmap.icon_women);
			sexView.setVisibility(View.VISIBLE);
		} else {
			sexView.setVisibility(View.INVISIBLE);
		}
		// The age text is the calculator's result followed by the 岁 suffix.
		ageView.setText(AgeCalculator.calculateAge(user.getBirthday()) + "岁");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.toolbar_rightbutton:
			startActivity(new Intent(context, EditDataActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so views can be updated
	 * here directly.
	 */
	public void onEventMainThread(UserBean user) {
		showUserInfo(user);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
