package com.ralnenix.kalaok.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.util.Toasts;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Each intent, whether it creates this screen or reaches an existing one, is passed to api.handleIntent with
 * this activity as the handler.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() returning the newest intent rather than the one that created the
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// response type 5: payment
		if(resp.getType()==5){
			
			// error code 0 means success
			if(resp.errCode ==0){
				Toasts.showToast(this, getResources().getString(R.string.szf_zf_sucess_tip));
			}
			
			// Closes on every response of this type, successful or not; only success shows a
			// toast.
			this.finish();
			this.overridePendingTransition(0, 0);
			
		}
	}
	
	
}
