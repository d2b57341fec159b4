/*
 * Hosts UploadToMyPage. It copies the "model" extra from the launching intent into the fragment's
 * arguments. When the fragment reports a result, the activity returns the edited model under the
 * same "model" key with RESULT_OK and then finishes.
 */
package com.ralnenix.karaoke.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

public class UploadToMyPageActivity extends BaseFragmentActivity {
	@Override
	protected BaseFragment createRootFragment() {
		UploadToMyPage fragment = new UploadToMyPage();
		Bundle args = new Bundle();
		args.putParcelable("model", getIntent().getParcelableExtra("model"));
		fragment.setArguments(args);
		fragment.setResultListener(new UploadToMyPage.WorkResultListener() {
			@Override
			public void onResult(WorkModel workModel, String workContent) {
				// The result carries only the model, and the work name passed to onResult is not
				// forwarded.
				Intent result = new Intent();
				result.putExtra("model", workModel);
				setResult(Activity.RESULT_OK, result);
				finish();
			}
		});
		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


}
