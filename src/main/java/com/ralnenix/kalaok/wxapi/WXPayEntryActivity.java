package com.ralnenix.kalaok.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.util.Toasts;
import com.tencent.a.a.b.a_2;
import com.tencent.a.a.b.b_2;
import com.tencent.a.a.f.d;
import com.tencent.a.a.f.e;
import com.tencent.a.a.f.g;

/**
 * Each intent, whether it creates this screen or reaches an existing one, is passed to api.a with
 * this activity as the handler.
 */
public class WXPayEntryActivity extends Activity implements e{
	
	private d api;
	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = g.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
        
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() returning the newest intent rather than the one that created the
		// activity.
		setIntent(intent);
        api.a(intent, this);
	}


	@Override
	public void a(a_2 req) {}

	@Override
	public void a(b_2 resp) {
		// response type 5: payment
		if(resp.a()==5){
			
			// error code 0 means success
			if(resp.a ==0){
				Toasts.showToast(this, getResources().getString(R.string.szf_zf_sucess_tip));
			}
			
			// Closes on every response of this type, successful or not; only success shows a
			// toast.
			this.finish();
			this.overridePendingTransition(0, 0);
			
		}
	}
	
	
}
