/*
 * Camera source that captures frames with the legacy android.hardware.Camera API, hands the camera
 * to gpuImage for filtering, and forwards each frame gpuImage reports to the consumer as a byte
 * array. The call order is onInitialize to store the consumer, then onStart to open the camera,
 * and onStop to close it. The isOnStop flag is shared between onStart, onStop and the frame
 * listener, so no frames reach the consumer after a stop. switchMegicType and onFilter can change
 * the active filter at any time, and changeCamera reopens the camera with the other facing.
 */
package com.ralnenix.karaoke.impls.play.live.agora;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.WindowManager;

import com.ralnenix.log.Logger;

import io.agora.rtc.mediaio.CameraSource;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.a.a_2;
import jp.co.cyberagent.android.gpuimage.a.b_2;
import jp.co.cyberagent.android.gpuimage.a.c;
import jp.co.cyberagent.android.gpuimage.a.d;
import jp.co.cyberagent.android.gpuimage.a.e;
import jp.co.cyberagent.android.gpuimage.a.f;
import jp.co.cyberagent.android.gpuimage.a.h;
import jp.co.cyberagent.android.gpuimage.a.i;
import jp.co.cyberagent.android.gpuimage.a.j;
import jp.co.cyberagent.android.gpuimage.a.k;
import jp.co.cyberagent.android.gpuimage.a.l;
import jp.co.cyberagent.android.gpuimage.a.m;
import jp.co.cyberagent.android.gpuimage.a.n;
import jp.co.cyberagent.android.gpuimage.a.o;
import jp.co.cyberagent.android.gpuimage.a.p;
import jp.co.cyberagent.android.gpuimage.a.q;
import jp.co.cyberagent.android.gpuimage.a.r;

public class TlkgBufferCamera extends CameraSource {
	private Camera mCamera;
	/**
	 * Target preview size passed to CameraHelper.getOptimalPreviewSize; the camera may use a
	 * different size from its supported list.
	 */
	private int mWidth = 640;
	private int mHeight = 480;


	private IVideoFrameConsumer consumer;
	/**
	 * The camera is set to output NV21, but frames sent to the consumer are tagged as I420.
	 */
	private final int cameraPreviewFormat = ImageFormat.NV21;
	private String TAG = "TlkgBufferCamera";
	private b_2 ifAmaroFilter;
	private r ifXprollFilter;
	private f ifHudsonFilter;
	private l ifRiseFilter;
	private q ifWaldenFilter;
	private e ifHefeFilter;
	private d ifEarlybirdFilter;
	private n ifSutroFilter;
	private o ifToasterFilter;
	private c ifBrannanFilter;
	private h ifInkwellFilter;
	private i ifLomoFilter;
	private p ifValenciaFilter;
	private k ifNashvilleFilter;
	private a_2 if1977Fileter;
	private j ifLordKelvinFilter;
	private m ifSierraFilter;
	private jp.co.cyberagent.android.gpuimage.f mMagicFilter;
	jp.co.cyberagent.android.gpuimage.a_2 gpuImage;
	boolean isFront;
	/**
	 * Set by onStop and cleared by onStart; the frame listener checks it, so frames still arriving
	 * after a stop are dropped.
	 */
	boolean isOnStop=false;
	GLSurfaceView surfaceView;
	Context context;
	public TlkgBufferCamera(Context context, boolean isFont) {
		this.isFront=isFont;
		this.context=context;
		gpuImage = new jp.co.cyberagent.android.gpuimage.a_2(context,true);
		// Selects filter type 1 (mMagicFilter with argument 2) as the starting filter, before any
		// camera is opened.
		switchMegicType(1);

		int encoderType = jp.co.cyberagent.android.gpuimage.b.a_2.e();
		gpuImage.a(800 * 1000, encoderType, 480, 320, 15, true);

		gpuImage.setOnFrameAvailableListener(new jp.co.cyberagent.android.gpuimage.b_2.b_3() {
			@Override
			public void onFrameAvailable(int format, ByteBuffer buffer, byte[] bytes, int width, int height,int timeStamp) {
				// Frames are dropped until onInitialize has supplied a consumer, and again after
				// onStop.
				if (!isOnStop&&consumer != null) {
					consumer.consumeByteArrayFrame(
							bytes,
							MediaIO.PixelFormat.I420.intValue(),
							width,
							height,
							0,
							System.currentTimeMillis());

				}

			}
		});
	}

	public interface ICameraOpenCallBack {
		public void openCameraFailed();
	}

	ICameraOpenCallBack cameraOpenCallBack;

	public void setCameraOpenCallBack(ICameraOpenCallBack cameraOpenCallBack) {
		this.cameraOpenCallBack = cameraOpenCallBack;
	}

	/**
	 * Clears the preview callback before stopping and releasing the camera, then nulls mCamera so
	 * repeated calls do nothing. Exceptions are printed and swallowed, so a failed release does
	 * not stop the caller.
	 */
	private void closeCamera() {
		try {
			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first camera whose facing matches the request, or -1 if no camera
	 * has that facing.
	 */
	private int findCameraId(boolean front) {
		int cameraId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (front) {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			} else {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraId = i;
					break;
				}
			}
		}
		return cameraId;
	}
	/**
	 * Checks the desired values in the order given and returns the first one the camera supports.
	 * Returns null if supportedValues is null or nothing matches.
	 */
	private String findSettableValue(Collection<String> supportedValues,
									 String... desiredValues) {
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		return result;
	}

	private int getCameraId(boolean front) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int defaultId = -1;
		int numCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (front) {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					return i;
				} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					defaultId = i;
				}
			} else {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					return i;
				} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					defaultId = i;
				}
			}
		}
		return defaultId;
	}
	/**
	 * 打开相机
	 *
	 * @param front true：前置、false：后置
	 * @return true:打开成功、false:打开失败
	 */
	private boolean openCamera(boolean front) {
		boolean result = true;
		try {
			// Releases any camera that is already open, so reopening (for example from
			// changeCamera) does not keep the old one.
			closeCamera();
			int cameraId = findCameraId(front);
			mCamera = Camera.open(cameraId);
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewFormat(cameraPreviewFormat);
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

			Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(sizes, mWidth, mHeight);
			parameters.setPreviewSize(optimalSize.width, optimalSize.height);
			// Continuous video focus is applied only if the device lists it; otherwise the default
			// focus mode stays.
			String focusMode = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			if (focusMode != null) {
				parameters.setFocusMode(focusMode);
			}

			// Preview format, preview size and focus are sent to the camera in one call, after all
			// of them have been set on the Parameters object.
			mCamera.setParameters(parameters);

			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);

			Logger.i("Camera", "Camera display=" + info.orientation);

			int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getRotation();
			int degrees = 0;
			switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
			}

			// Subtracts the display rotation from the sensor orientation, modulo 360. For example,
			// sensor 270 and ROTATION_90 give (270 + 270) % 360 = 180, and ROTATION_0 gives 270.
			int displayOrientation = (info.orientation + (360 - degrees)) % 360;

			// The opened camera goes to gpuImage with the computed orientation and the negated
			// front flag. This is the last step, so a failure anywhere above skips it.
			gpuImage.a(mCamera, displayOrientation, !front, false);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
			if (cameraOpenCallBack != null) {
				cameraOpenCallBack.openCameraFailed();
			}
		}
		return result;
	}

	/**
	 * 更换相机
	 */
	public void changeCamera(boolean front) {
		// Storing the facing means a later onStart reopens the camera on the same side.
		isFront = front;
		if (gpuImage != null) {
			gpuImage.a(false);
		}

		openCamera(front);
	}

	@Override
	public int getBufferType() {
		// Byte-array buffers match the consumeByteArrayFrame call in the frame listener.
		return MediaIO.BufferType.BYTE_ARRAY.intValue();
	}

	@Override
	public void onDispose() {
			Logger.e("TlkgBufferCamera", "onDispose");

	}

	public void onFilter(int filter) {
		switchMegicType(filter);
	}

	@Override
	public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
		Logger.e("TlkgBufferCamera", "onInitialize");
		consumer = iVideoFrameConsumer;
		return true;
	}

	@Override
	public boolean onStart() {
		isOnStop=false;
		// The result is the result of openCamera, so the source reports a failed start when the
		// camera cannot be opened.
		return openCamera(isFront);
	}

	@Override
	public void onStop() {
		isOnStop=true;
		closeCamera();
	}

	public void setSurfaceView(GLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		gpuImage.a(surfaceView);

	}

	/**
	 * Types 0 and 1 share one mMagicFilter instance and differ only in the argument they pass to
	 * it (0 or 2). Types 2 to 18 each create their own filter on first use and reuse it
	 * afterwards. Any other value leaves the current filter unchanged.
	 */
	public void switchMegicType(int megicType) {
		switch (megicType) {
			case 0: {
				if (mMagicFilter == null) {
					mMagicFilter = new jp.co.cyberagent.android.gpuimage.f();
				}
				gpuImage.a(mMagicFilter);
				mMagicFilter.a(0);
			}
			break;
			case 1: {
				if (mMagicFilter == null) {
					mMagicFilter = new jp.co.cyberagent.android.gpuimage.f();
				}
				gpuImage.a(mMagicFilter);
				mMagicFilter.a(2);
			}
			break;
			case 2: {
				if (ifAmaroFilter == null) {
					ifAmaroFilter = new b_2(context);
				}
				gpuImage.a(ifAmaroFilter);
			}
			break;

			case 3: {
				if (ifSierraFilter == null) {
					ifSierraFilter = new m(context);
				}
				gpuImage.a(ifSierraFilter);
			}
			break;
			case 4: {
				if (ifXprollFilter == null) {
					ifXprollFilter = new r(context);
				}
				gpuImage.a(ifXprollFilter);
			}
			break;
			case 5: {
				if (ifHudsonFilter == null) {
					ifHudsonFilter = new f(context);
				}
				gpuImage.a(ifHudsonFilter);
			}
			break;
			case 6: {
				if (ifRiseFilter == null) {
					ifRiseFilter = new l(context);
				}
				gpuImage.a(ifRiseFilter);
			}
			break;
			case 7: {
				if (ifWaldenFilter == null) {
					ifWaldenFilter = new q(context);
				}
				gpuImage.a(ifWaldenFilter);
			}
			break;
			case 8: {
				if (ifHefeFilter == null) {
					ifHefeFilter = new e(context);
				}
				gpuImage.a(ifHefeFilter);
			}
			break;
			case 9: {
				if (ifEarlybirdFilter == null) {
					ifEarlybirdFilter = new d(context);
				}
				gpuImage.a(ifEarlybirdFilter);
			}
			break;
			case 10: {
				if (ifSutroFilter == null) {
					ifSutroFilter = new n(context);
				}
				gpuImage.a(ifSutroFilter);
			}
			break;
			case 11: {
				if (ifToasterFilter == null) {
					ifToasterFilter = new o(context);
				}
				gpuImage.a(ifToasterFilter);
			}
			break;
			case 12: {
				if (ifBrannanFilter == null) {
					ifBrannanFilter = new c(context);
				}
				gpuImage.a(ifBrannanFilter);
			}
			break;
			case 13: {
				if (ifInkwellFilter == null) {
					ifInkwellFilter = new h(context);
				}
				gpuImage.a(ifInkwellFilter);
			}
			break;
			case 14: {
				if (ifLomoFilter == null) {
					ifLomoFilter = new i(context);
				}
				gpuImage.a(ifLomoFilter);
			}
			break;
			case 15: {
				if (ifValenciaFilter == null) {
					ifValenciaFilter = new p(context);
				}
				gpuImage.a(ifValenciaFilter);
			}
			break;
			case 16: {
				if (ifNashvilleFilter == null) {
					ifNashvilleFilter = new k(context);
				}
				gpuImage.a(ifNashvilleFilter);
			}
			break;
			case 17: {
				if (if1977Fileter == null) {
					if1977Fileter = new a_2(context);
				}
				gpuImage.a(if1977Fileter);
			}
			break;
			case 18: {
				if (ifLordKelvinFilter == null) {
					ifLordKelvinFilter = new j(context);
				}
				gpuImage.a(ifLordKelvinFilter);
			}
			break;
		}

	}

	protected long micLoopBuffer;
}
