package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.util.Toasts;

public class LocalInviteLetterActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected BaseFragment createRootFragment() {
		LocalInviteLetterFragment fragment = new LocalInviteLetterFragment();
		fragment.setResultListener(sendListener);

		Bundle args = new Bundle();
		args.putString("from", getIntent().getStringExtra("from"));
		args.putString("", getIntent().getStringExtra(""));
		fragment.setArguments(args);
		return fragment;
	}

	LocalInviteLetterFragment.InviteResultListener sendListener = new LocalInviteLetterFragment.InviteResultListener() {
		@Override
		public void onSuccess() {
			Toasts.showDefaultToast(LocalInviteLetterActivity.this, ResourceUtil.getString(R.string.send_success));
		}

		@Override
		public void onFailure() {
			Toasts.showDefaultToast(LocalInviteLetterActivity.this, ResourceUtil.getString(R.string.send_fail));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
