/*
 * Gets a photo from the camera or the gallery, lets the user crop it and passes the resulting file
 * path to CropImageLauncher. The "type" extra picks the source: 0 and 2 open the camera and 1
 * opens PicSelector, while type 2 hands back the captured photo's path without cropping. Camera
 * capture writes to photoFile; from API 23 up, storage and then camera permission are requested in
 * turn before the capture intent starts with request code 2. While LiveRoomManager reports an
 * ordered state, the activity registers with AppHelper and listens for mic broadcasts from
 * onResume to onStop, showing toasts or a dialog whose buttons broadcast the user's answer.
 */
package com.ralnenix.karaoke.phone.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.controller.activity.ActivityCropImgController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.CropImageView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityCropImgController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.PicSelector;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ActivityCropImage extends BaseActivity {
	IActivityCropImgController cropController;
	CropImageView cropView;

	UIButton cancelButton;
	UIButton bottomButton;
	UIRelativeLayout buttonBar;
	/**
	 * The loaded source image; the confirm button does nothing while it is null, so cropping is
	 * possible only after an image has been decoded.
	 */
	Bitmap bitmap = null;
	Uri imageUri = null;
	LivePlayOrStopDialog turnToMicDialog;
	/**
	 * Copied from the "type" extra; 0 when that extra is absent.
	 */
	int type = 0;
	/**
	 * Fixed for each instance and named after its creation time in milliseconds, under my_camera
	 * in external storage; the camera writes here and onActivityResult reads from here.
	 */
	File photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/"
			+ System.currentTimeMillis() + ".jpg");

	private void initViews() {
		cropView = new CropImageView(this);
		cropView.setSize(-1, -1);
		root.addChild(cropView);

		buttonBar = new UIRelativeLayout(this);
		buttonBar.setSize(-1, 140);
		buttonBar.setVisibility(0xFF000000);
		root.addChildAtRule(buttonBar, RelativeLayout.ALIGN_PARENT_BOTTOM);

		cancelButton = new UIButton(this);
		// 220 wide and as tall as the 140-high bar.
		cancelButton.setSize(220, -1);
		cancelButton.setButtonText(getResources().getString(R.string.ty_qx));
		cancelButton.setVisibility(0xFF000000);
		cancelButton.setMargins(36, 0, 0, 0);
		TextStyler.applyStyle(cancelButton, 5);
		buttonBar.addChild(cancelButton);

		cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase window) {
				// Cancel reports RESULT_CANCELED and does not notify CropImageLauncher.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		bottomButton = new UIButton(this);
		bottomButton.setButtonText(getResources().getString(R.string.croppic_bottom_xq));
		TextStyler.applyStyle(bottomButton, 5);
		bottomButton.setSize(220, -1);
		bottomButton.setVisibility(0xFF000000);
		bottomButton.setMargins(0, 0, 0, 36);
		buttonBar.addChildAtRule(bottomButton, RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase win) {
				if (bitmap != null) {
					// isRapidClick drops repeated taps so that only one crop and save runs.
					if (AppHelper.isRapidClick())
						return;
					// bitmap is replaced with the cropped result; a null crop or a null file from
					// the controller leaves the page open.
					bitmap = cropView.getCroppedBitmap();
					if (bitmap == null) {
						return;
					}
					File result = cropController.cropImage(bitmap, ActivityCropImage.this, "####.jpg");
					if (result == null)
						return;
					// The path goes to the launcher singleton, not through setResult.
					CropImageLauncher.getInstance().notifyCropResult(result.getAbsolutePath());
					finish();
				}
			}
		});
		if (cropView != null) {
			// Weights start at 4 and are set back to 0 when the gallery opens or any RESULT_OK
			// result arrives.
			cropView.setLayoutWeight(4);
		}
		if (cancelButton != null) {
			cancelButton.setLayoutWeight(4);
		}
		if (bottomButton != null) {
			bottomButton.setLayoutWeight(4);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Unregisters only when registerMicReceiver actually registered the receiver.
		if (micReceiver != null && micReceiverRegistered) {
			unregisterReceiver(micReceiver);
			micReceiverRegistered = false;
		}
	}

	/**
	 * Called from onResume only while isOrdered is true; the flag lets onStop unregister just
	 * once.
	 */
	public void registerMicReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("successMic");
		intentFilter.addAction("turntoMic");
		intentFilter.addAction("failmic");
		registerReceiver(micReceiver, intentFilter);
		micReceiverRegistered = true;
	}

	private boolean micReceiverRegistered = false;

	private BroadcastReceiver micReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			// Three actions are handled: success shows a toast, turntoMic asks the user through a
			// dialog, and failmic shows the text from the "msg" extra.
			if (intentAction.equals("successMic")) {
				Toasts.showToast(ActivityCropImage.this, getResources().getString(R.string.mic_success), 252);
			} else if (intentAction.equals("turntoMic")) {
				turnToMicDialog = new LivePlayOrStopDialog(ActivityCropImage.this);
				turnToMicDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
					@Override
					public void onPlayClick() {
						// Play broadcasts okTurntoMic and then finishes every activity registered
						// through AppHelper.addActivity, which includes this one when isOrdered
						// was true in onCreate.
						Intent intent = new Intent();
						intent.setAction("okTurntoMic");
						sendBroadcast(intent);
						AppHelper.finishAllActivities();
					}

					@Override
					public void onStopClick() {
						// Stop only broadcasts cancelTurntoMic.
						Intent intent = new Intent();
						intent.setAction("cancelTurntoMic");
						sendBroadcast(intent);
					}
				});
				turnToMicDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
				turnToMicDialog.show();
			} else if (intentAction.equals("failmic")) {
				String msgStr = intent.getStringExtra("msg");
				Toasts.showToast(ActivityCropImage.this, msgStr, 252);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Logs whether data is null; with EXTRA_OUTPUT set, the photo is read from photoFile
			// rather than from this intent.
			Logger.i("PICTURE", "Intent=" + (data == null));
			// Only request code 2, the camera capture, loads an image here.
			if (requestCode == 2) {
				imageUri = Uri.fromFile(photoFile);
				// Type 2 returns the raw photo path; finish() only schedules closing, so the steps
				// below still run.
				if (type == 2) {
					CropImageLauncher.getInstance().notifyCropResult(imageUri.getPath());
					finish();
				}
				try {
					// getBitmap reads the file URI; an IOException leaves bitmap as it was.
					if (imageUri != null)
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					cropView.setImagePath(photoFile.getAbsolutePath());
				}
			}
			// Any RESULT_OK result, whatever its request code, sets the weights to 0.
			if (cropView != null) {
				cropView.setLayoutWeight(0);
			}
			if (cancelButton != null) {
				cancelButton.setLayoutWeight(0);
			}
			if (bottomButton != null) {
				bottomButton.setLayoutWeight(0);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled capture or pick resets the controller and the page stays open.
			cropController.reset();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

		cropController = new ActivityCropImgController();
		// The listener builds a new ActivityPageSwitcher on each call.
		cropController.setListener(new IActivityCropImgController.IActivityCropImgControllerListener() {
			@Override
			public IPageSwitcher getPageSwitcher() {
				return createPageSwitcher();
			}

			public ActivityPageSwitcher createPageSwitcher() {
				return new ActivityPageSwitcher(ActivityCropImage.this);
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
		}
		if (type == 0) {
			openCamera();
		} else if (type == 1) {
			// The gallery path sets the weights to 0 before the picker opens.
			if (cropView != null) {
				cropView.setLayoutWeight(0);
			}
			if (cancelButton != null) {
				cancelButton.setLayoutWeight(0);
			}
			if (bottomButton != null) {
				bottomButton.setLayoutWeight(0);
			}
			PicSelector.getInstance().openPicker(this, 0, new PicSelector.SelectCallback() {
				@Override
				public void onCancel() {
					cropController.reset();
				}

				@Override
				public void onPicked(String path) {
					try {
						// decodeFile returns null for a file it cannot read, and an
						// OutOfMemoryError on a large image is caught, so cropView gets the path
						// only when decoding succeeded.
						bitmap = BitmapFactory.decodeFile(path);
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						cropView.setImagePath(path);
					}
				}

				@Override
				public void onPickedList(ArrayList<String> pathList) {
				}
			});
		}else if (type == 2) {
			openCamera();
		}
		// Registers for AppHelper.finishAllActivities only while the live room is ordered.
		if (LiveRoomManager.getInstance(this).isOrdered()) {
			AppHelper.addActivity(this);
		}
	}

	public void openCamera() {
		// Below API 23 there are no runtime permissions, so capture starts directly; from 23 up it
		// goes through requestStoragePermission and then requestCameraPermission.
		if (Build.VERSION.SDK_INT < 23) {
			String state = Environment.getExternalStorageState();
			// Creates the my_camera folder so the camera app can write photoFile.
			if (!photoFile.getParentFile().exists()) {
				photoFile.getParentFile().mkdirs();
			}
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					// Request code 2 is matched in onActivityResult.
					startActivityForResult(intent, 2);
				} catch (Exception e) {
					// If no app can take the capture intent, a no-camera toast is posted to the
					// main thread.
					MainThreadDispatcher.postTask(new Runnable() {
						@Override
						public void run() {
							Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.no_camera));
						}
					});
				}
			} else {
				Toasts.showToast(this, ResourceUtil.getString(R.string.confirm_inserted_sdcard), 156);
			}
		} else {
			requestStoragePermission();
		}
	}

	//WRITE_EXTERNAL_STORAGE权限
	public void requestStoragePermission() {
		// Both branches request the same permission with code 4376; if it is already granted, the
		// flow moves straight on to the camera check.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4376);
			} else {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4376);
			}
		} else {
			requestCameraPermission();
		}
	}

	//CAMERA权限
	public void requestCameraPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Capture starts here only when CAMERA is already granted; otherwise the request uses
			// code 4373 and continues in onRequestPermissionsResult.
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
				} else {
					//申请权限，字符串数组对应Manifest中的权限，随后再onRequestPermissionsResult()方法的requestCode参数
					requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
				}
			} else {
				String state = Environment.getExternalStorageState();
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						startActivityForResult(intent, 2);
					} catch (Exception e) {
						MainThreadDispatcher.postTask(new Runnable() {
							@Override
							public void run() {
								Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.no_camera));
							}
						});
					}
				} else {
					Toasts.showToast(this, ResourceUtil.getString(R.string.confirm_inserted_sdcard), 164);
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		PicSelector.getInstance().openPicker(null, 0, null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 4376 is storage: a grant moves on to the camera check, and a denial shows a dialog
		// whose cancel finishes the page and whose confirm asks again. An empty grantResults does
		// nothing.
		if (requestCode == 4376) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				requestCameraPermission();
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				DialogHelper.showConfirmDialog(ActivityCropImage.this, ResourceUtil.getString(R.string.sd_authorization), new ConfirmDialog.ButtonClickListener() {
							@Override
							public void onLeftClicked(IUIViewBase view) {

								finish();
							}

							@Override
							public void onRightClicked(IUIViewBase view) {
								requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4376);
							}
						}, new String[]{ResourceUtil.getString(R.string.ty_qx)
						, ResourceUtil.getString(R.string.ty_qd)}
				);
			}
		}

		// Code 4373 is the camera: a grant starts the same capture as requestCameraPermission, and
		// a denial shows the same dialog, this time asking again for CAMERA.
		if (requestCode == 4373) {/*本次请求的权限回调，根据下标索引进行区分，如果是已同意，则为PERMISSION_GRANTED*/
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				String state = Environment.getExternalStorageState();
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						startActivityForResult(intent, 2);
					} catch (Exception e) {
						MainThreadDispatcher.postTask(new Runnable() {
							@Override
							public void run() {
								Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.no_camera));
							}
						});
					}
				} else {
					Toasts.showToast(this, ResourceUtil.getString(R.string.confirm_inserted_sdcard), 164);
				}
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				DialogHelper.showConfirmDialog(ActivityCropImage.this, ResourceUtil.getString(R.string.sd_authorization), new ConfirmDialog.ButtonClickListener() {
							@Override
							public void onLeftClicked(IUIViewBase view) {
								finish();
							}

							@Override
							public void onRightClicked(IUIViewBase view) {
								requestPermissions(new String[]{Manifest.permission.CAMERA}, 4373);
							}
						}, new String[]{ResourceUtil.getString(R.string.ty_qx)
						, ResourceUtil.getString(R.string.ty_qd)}
				);
			}
		}

	}

	@Override
	protected void onPause() {
		// Dismissed on pause so that the dialog is not left showing once the activity leaves the
		// foreground.
		if (turnToMicDialog != null) {
			turnToMicDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers on every resume while isOrdered(). onStop unregisters whenever it was
		// registered.
		if (LiveRoomManager.getInstance(this).isOrdered()) {
			registerMicReceiver();
		}
	}
}
