/*
 * Hosts the screen shown after scanning an account-exchange or login code, reading a scan type and
 * a raw content string from the launching intent. The type decides which icon, hint and button
 * labels appear, and whether the controller runs at once or waits for a button. On a button press,
 * the type and content go to ChangeUserController together with a flag for which button was
 * pressed. The activity also serves as the controller's view: it shows toasts and returns to the
 * profile page when the controller finishes.
 */
package com.ralnenix.karaoke.phone.changuser;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

public class ChangeUserActivity extends BaseActivity implements View.OnClickListener,ChangeUserView {
	TextView titleView;
	ImageView backView;
	TextView cancelView;
	TextView changeView;
	TextView hintView;
	ImageView changeIcon;

	String type;
	String content;
	ChangeUserController controller;
	IPageSwitcher pageSwitcher;

	private void initViews(){
		titleView = (TextView) findViewById(R.id.ac_title_tv);
		backView = (ImageView) findViewById(R.id.ac_back_iv);
		backView.setOnClickListener(this);
		cancelView = (TextView) findViewById(R.id.ac_cancle_tv);
		changeView = (TextView) findViewById(R.id.ac_change_tv);
		changeView.setSelected(true);
		hintView=(TextView)findViewById(R.id.ac_hint_tv);
		changeIcon=(ImageView)findViewById(R.id.ac_chang_iv);
        // The ToAuthorize type gets its own icon and a visible hint. The two select-user types
        // relabel the buttons to name a direction. Every other type keeps the layout's default
        // text.
        if("M_ZDY_Account_Exchange_ToAuthorize".equals(type)){
            changeIcon.setBackgroundResource(R.drawable.k40_tbzh_zh);
            hintView.setVisibility(View.VISIBLE);
        }else{
			hintView.setVisibility(View.INVISIBLE);
			if("M_ZDY_Account_Exchange_SelectUser".equals(type)||"M_ZDY_Account_Exchange_SelectUserAndBingdingPhoneNum".equals(type)){
				changeView.setText(getString(R.string.phone_to_tv));
				cancelView.setText(getString(R.string.tv_to_phone));
			}
        }
		cancelView.setOnClickListener(this);
		changeView.setOnClickListener(this);
	}

	@Override
	public void finishPage() {
		pageSwitcher.showProfilePage();
	}

	@Override
	public void showMessage(boolean isError, String msg) {
		// A null or blank message shows nothing, so callers can pass raw server text without
		// checking it first.
		if(msg==null || msg.trim().equals(""))return;
		if(isError) {
			Toasts.showToast(this, msg, 164);
		}else{
			Toasts.showToast(this,msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ac_back_iv:
				pageSwitcher.showProfilePage();
				break;
			case R.id.ac_cancle_tv:
				cancelView.setSelected(true);
				changeView.setSelected(false);
				// For the two select-user types this button is a second choice and runs the scan
				// with selectType true. For every other type it only leaves the screen.
				if("M_ZDY_Account_Exchange_SelectUser".equals(type)||"M_ZDY_Account_Exchange_SelectUserAndBingdingPhoneNum".equals(type)){
					controller.handleScan(type,content,true);
				}else {
					pageSwitcher.showProfilePage();
				}
				break;
			case R.id.ac_change_tv:
				cancelView.setSelected(false);
				changeView.setSelected(true);
				// The change button always passes selectType false. For the select types that
				// means the authorize path.
				controller.handleScan(type,content,false);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = ScreenAdapter.inflateView(R.layout.activity_changuser, (ViewGroup) null);
		setContentView(v);
		pageSwitcher = new ActivityPageSwitcher(this);
		// type and content must be read before initViews, because initViews picks labels from
		// type.
		type = getIntent().getStringExtra("type");
		content = getIntent().getStringExtra("content");
		initViews();
		controller = new ChangeUserController(this,pageSwitcher,this);
		// These two types need no choice from the user, so the scan runs as soon as the screen is
		// created. The controller must already exist at this point.
		if("M_ZDY_Account_Exchange_BingdingPhoneNum".equals(type)||"M_ZDY_TOKEN_LOGIN".equals(type)){
			controller.handleScan(type,content,false);
		}
	}

}
