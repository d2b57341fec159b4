/*
 * Shows a live camera preview in a GLSurfaceView, runs it through GPUImage with a selectable
 * effect, and reports state changes to an IKaraokeCameraListener that must be set first.
 * takePicture builds the view and gpuImage once, and the camera is opened only later, when
 * surfaceCreated fires. startPreview reopens the camera facing the other way. startRecord releases
 * the camera and hides the view. previewing, isForeCamera, zOrderOnTop and resumePending are the
 * state these calls share, and a failed open is reported through onRecordStart for a front request
 * or onPictureTaken otherwise.
 */
package com.ralnenix.karaoke.impls.play.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokeCamera;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokeCameraListener;
import com.ralnenix.log.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.a.d;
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
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.f;

/**
 * Camera preview rendered through GPUImage with selectable filters.
 */

public class KaraokeCamera2 implements Camera.ErrorCallback, MediaRecorder.OnErrorListener, SurfaceHolder.Callback, IKaraokeCamera, e.a_2 {
    IKaraokeCameraListener listener;
    GLSurfaceView surfaceView;

    MediaRecorder recorder;

    Camera camera;
    jp.co.cyberagent.android.gpuimage.c gpuImage;
    boolean zOrderOnTop;
    /**
     * Flips on each startPreview; the constructor sets it true, so the first surfaceCreated asks
     * for the front camera.
     */
    boolean isForeCamera = false;
    /**
     * Set true only after a successful open and false after startRecord, a camera error or a
     * failed open in surfaceCreated; isRecording returns it.
     */
    boolean previewing = false;
    List<Camera.Size> previewSizes;
    f rawFilter;
    jp.co.cyberagent.android.gpuimage.a.a_2 filterA;
    jp.co.cyberagent.android.gpuimage.a.b_2 filterB;
    jp.co.cyberagent.android.gpuimage.a.c filterC;
    d filterD;
    jp.co.cyberagent.android.gpuimage.a.e filterE;
    jp.co.cyberagent.android.gpuimage.a.f filterF;
    h filterG;
    i filterH;
    j filterI;
    k filterJ;
    l filterK;
    m filterL;
    n filterM;
    o filterN;
    p filterO;
    q backFilter;
    r foreFilter;
    /**
     * Bits per second handed to gpuImage in takePicture; the constructor raises it to 1000000 when
     * the screen is at least 1080 pixels wide.
     */
    private int videoBitrate = 700000;
    private int frameRate = 15;
    /**
     * These two are passed height-first, so the encoder setup receives 480 then 640 when
     * zOrderOnTop is false.
     */
    private int previewWidth = 640;
    private int previewHeight = 480;
    private Context context;
    /**
     * Set when takePicture reuses an existing view, so the next surfaceCreated calls gpuImage.e()
     * after reopening the camera.
     */
    boolean resumePending = false;

    public KaraokeCamera2(Context context) {
        this.context = context;
        isForeCamera = true;
        int width = DensityUtil.getScreenWidth(context);
        if (width >= 1080) {
            videoBitrate = 1000000;
        }
    }

    /**
     * Returns the first candidate, in the caller's order, that the device list contains; null when
     * the list is null or nothing matches.
     */
    private String firstSupported(Collection<String> list, String... supported) {
        if (list != null) {
            for (String item : supported) {
                if (list.contains(item)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Takes back ownership of an already opened camera, then applies size, banding, NV21 format
     * and focus in one setParameters call.
     */
    private void configureParameters() throws IOException {
        camera.reconnect();
        camera.lock();
        Camera.Parameters params = camera.getParameters();
        // The supported sizes are read on every open, since each camera has its own list.
        previewSizes = params.getSupportedPreviewSizes();
        int maxArea = 0;
        int width = 0;
        boolean has640x480 = false;
        for (int i = 0, n = previewSizes.size(); i < n; i++) {
            Camera.Size size = previewSizes.get(i);
            // Integer 4:3 test, e.g. 640*3/4 = 480 passes while 1280x720 gives 960 and is skipped.
            if (size.width * 3 / 4 != size.height) {
                continue;
            }
            if (size.width == 640 && size.height == 480) {
                has640x480 = true;
            }
            int area = size.width * size.height;
            if (area > maxArea) {
                maxArea = area;
                width = size.width;
            }
        }
        // maxArea and width only record whether any 4:3 size exists. The size actually set is
        // 640x480, and only when this camera supports it.
        if (has640x480) {
            // 640x480 is supported; the preview uses it
            params.setPreviewSize(640, 480);
        }
        // Set unconditionally, without checking the supported antibanding list.
        params.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
        params.setPreviewFormat(ImageFormat.NV21);
        // Auto focus is set only if the camera lists it; otherwise the default mode stays.
        String mode = firstSupported(params.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
        if (mode != null) {
            params.setFocusMode(mode);
        }
        camera.setParameters(params);
    }

    @Override
    public void startPreview() {
        // facingFront is the opposite of the current facing, and after the toggle below
        // isForeCamera already equals it.
        boolean facingFront = !isForeCamera;
        if (isForeCamera) {
            isForeCamera = false;
        } else {
            isForeCamera = true;
        }
        if (surfaceView == null) {
            // With no view yet this only creates it; the camera opens later in surfaceCreated.
            takePicture();
        } else {
            // openCamera releases the current camera before opening the new one; on failure it has
            // already notified the listener, and nothing here restarts rendering.
            boolean found = openCamera(facingFront);// switch camera
            if (found) {
                startRendering();
                isForeCamera = facingFront;
                previewing = true;
                listener.onCameraSwitched();
            }
        }
    }

    @Override
    public void setZoom(int index) {
        // Maps an index to one effect and passes it to gpuImage, so takePicture must already have
        // run. Each instance is created on first use and cached, and an index outside 0..18
        // changes nothing.
        switch (index) {
            case 0:
                if (rawFilter == null) {
                    rawFilter = new f();
                }
                gpuImage.a(rawFilter);
                // Indexes 0 and 1 share one instance and differ only in the value given to a after
                // it is passed to gpuImage: 0 for index 0, 2 for index 1.
                rawFilter.a(0);
                break;
            case 1:
                if (rawFilter == null) {
                    rawFilter = new f();
                }
                gpuImage.a(rawFilter);
                rawFilter.a(2);
                break;
            case 2:
                if (filterB == null) {
                    filterB = new jp.co.cyberagent.android.gpuimage.a.b_2(context);
                }
                gpuImage.a(filterB);
                break;
            case 3:
                if (filterL == null) {
                    filterL = new m(context);
                }
                gpuImage.a(filterL);
                break;
            case 4:
                if (foreFilter == null) {
                    foreFilter = new r(context);
                }
                gpuImage.a(foreFilter);
                break;
            case 5:
                if (filterF == null) {
                    filterF = new jp.co.cyberagent.android.gpuimage.a.f(context);
                }
                gpuImage.a(filterF);
                break;
            case 6:
                if (filterK == null) {
                    filterK = new l(context);
                }
                gpuImage.a(filterK);
                break;
            case 7:
                if (backFilter == null) {
                    backFilter = new q(context);
                }
                gpuImage.a(backFilter);
                break;
            case 8:
                if (filterE == null) {
                    filterE = new jp.co.cyberagent.android.gpuimage.a.e(context);
                }
                gpuImage.a(filterE);
                break;
            case 9:
                if (filterD == null) {
                    filterD = new d(context);
                }
                gpuImage.a(filterD);
                break;
            case 10:
                if (filterM == null) {
                    filterM = new n(context);
                }
                gpuImage.a(filterM);
                break;
            case 11:
                if (filterN == null) {
                    filterN = new o(context);
                }
                gpuImage.a(filterN);
                break;
            case 12:
                if (filterC == null) {
                    filterC = new jp.co.cyberagent.android.gpuimage.a.c(context);
                }
                gpuImage.a(filterC);
                break;
            case 13:
                if (filterG == null) {
                    filterG = new h(context);
                }
                gpuImage.a(filterG);
                break;
            case 14:
                if (filterH == null) {
                    filterH = new i(context);
                }
                gpuImage.a(filterH);
                break;
            case 15:
                if (filterO == null) {
                    filterO = new p(context);
                }
                gpuImage.a(filterO);
                break;
            case 16:
                if (filterJ == null) {
                    filterJ = new k(context);
                }
                gpuImage.a(filterJ);
                break;
            case 17:
                if (filterA == null) {
                    filterA = new jp.co.cyberagent.android.gpuimage.a.a_2(context);
                }
                gpuImage.a(filterA);
                break;
            case 18:
                if (filterI == null) {
                    filterI = new j(context);
                }
                gpuImage.a(filterI);
                break;
            default:
                break;
        }
    }


    @Override
    public void setCameraListener(IKaraokeCameraListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized, so overlapping calls cannot open two cameras into the same field. Returns true
     * only when a camera is open, configured and handed to gpuImage.
     */
    public synchronized boolean openCamera(boolean facingFront) {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Spaces are removed and the string is lowercased with Locale.US, so the comparison
            // does not depend on the device's default locale.
            String DX_MODEL = Build.MODEL.replaceAll(" ", "").toLowerCase(Locale.US);
            // API level 8 and below, or one listed model, is treated as having no usable camera.
            if (sdkVersion <= 8 || "gt-i9003".equals(DX_MODEL)) {
                if (facingFront) {
                    listener.onRecordStart();

                } else {
                    listener.onPictureTaken();
                }
                return false;
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraId = -1;
            int number = Camera.getNumberOfCameras();
            if (number <= 0) {
                if (listener != null) {
                    if (facingFront) {
                        listener.onRecordStart();

                    } else {
                        listener.onPictureTaken();
                    }
                }
                return false;
            }
            // Only ids 0 and 1 are inspected; facing 1 is front and 0 is back, and the last
            // matching id wins.
            if (number > 2) {
                number = 2;
            }
            for (int i = 0; i < number; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if ((facingFront && cameraInfo.facing == 1) || (!facingFront && cameraInfo.facing == 0)) {
                    cameraId = i;
                }
            }

            // With a camera already open and no match for the requested facing, it fails and keeps
            // the current camera open.
            if (camera != null && cameraId == -1) {
                if (facingFront) {
                    listener.onRecordStart();

                } else {
                    listener.onPictureTaken();
                }
                return false;
            }

            // With no camera open and no match, id 0 is used regardless of its facing.
            if (cameraId == -1) {
                cameraId = 0;
            }
            if (camera != null) {
                releaseCamera();
            }
            try {
                camera = Camera.open(cameraId);
                if (camera != null) {
                    camera.setErrorCallback(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (camera == null) {
                if (facingFront) {
                    listener.onRecordStart();

                } else {
                    listener.onPictureTaken();
                }
                return false;
            }

            // An IOException thrown here reaches the outer catch, which notifies the listener and
            // returns false.
            configureParameters();
            Log.e("info", "Product Model: " + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Logger.log("Camera", "Camera display=" + info.orientation + "isTop=" + zOrderOnTop + "  , isForeCamera="
                    + isForeCamera);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            int rotation = display.getRotation();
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
            int orientation = 0;
            // For the front camera, a display rotation of 0 counts as 180. Example: sensor 270 at
            // rotation 0 gives (270+180)%360 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 前置
                if (degrees == 0) {
                    degrees = 180;
                }

                orientation = (info.orientation + degrees) % 360;
            } else {// 后置
                // The +360 keeps the operand non-negative, because Java's % keeps the sign.
                // Example: sensor 90 at rotation 90 gives (0+180)%360 = 180, and at rotation 0
                // gives 270.
                orientation = ((info.orientation - degrees + 360) % 360 + 180) % 360;
            }
            gpuImage.a(this.camera, orientation, isForeCamera, true);
            // Passes this object, whose d() implementation forwards to the listener's
            // onPreviewStart.
            gpuImage.a(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {

                if (facingFront) {
                    listener.onRecordStart();

                } else {
                    listener.onPictureTaken();
                }
            }
            return false;
        }
    }

    @Override
    public void stopPreview() {
        // Acts only while previewing; prepareGpu always returns true, so the early return is never
        // taken.
        if (previewing) {
            if (!prepareGpu()) {
                return;
            }
        }
    }

    @Override
    public void setFlashOn(boolean on) {
        // Sets stacking, not a flash. It is applied to an existing view and also decides encoder
        // size and view reuse in takePicture and startRecord.
        zOrderOnTop = on;
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(zOrderOnTop);
        }
    }

    @Override
    public void takePicture() {
        // The first call builds the view and gpuImage, registers this class for surface callbacks
        // and reports the view through onViewReady. Later calls only make the view visible again.
        if (surfaceView == null) {
            surfaceView = new GLSurfaceView(context);
            gpuImage = new jp.co.cyberagent.android.gpuimage.c(context);

            if (zOrderOnTop) {
                surfaceView.setZOrderMediaOverlay(true);
                surfaceView.setZOrderOnTop(true);
                surfaceView.bringToFront();
            }
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.getHolder().addCallback(this);
            gpuImage.a(surfaceView);
            int hardWareEnc = jp.co.cyberagent.android.gpuimage.b.a_2.d();

            if (zOrderOnTop) {
                // With zOrderOnTop the encoder gets a fixed 568 by 426 instead of the preview
                // fields.
                gpuImage.a(videoBitrate, hardWareEnc, 568, 426, frameRate, false);
            } else {
                gpuImage.a(videoBitrate, hardWareEnc, previewHeight, previewWidth, frameRate, false);
            }
            listener.onViewReady(surfaceView);
        } else {
            resumePending = true;
            surfaceView.setVisibility(View.VISIBLE);
        }
        Log.e("MediaMuxerUtil", "createPreviewSurface----------------createPreviewSurface");
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void d() {
        if (listener != null) {
            listener.onPreviewStart();
        }
    }

    /**
     * Runs four library steps in this fixed order around gpuImage.a(), passing the file path from
     * StoragePaths first. It always returns true.
     */
    public boolean prepareGpu() {

        jp.co.cyberagent.android.gpuimage.b.c.a(StoragePaths.getCamFile());
        gpuImage.a();
        jp.co.cyberagent.android.gpuimage.b.c.c();

        jp.co.cyberagent.android.gpuimage.b.a_2.a();


        return true;

    }

    @Override
    public void startRecord() {
        // Tears down rather than records: it hides the view, stops rendering, clears previewing,
        // notifies the listener and releases the camera.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.INVISIBLE);
        }

        stopRendering();

        try {
            // Exceptions from lock are caught, so the release below still runs.
            if (camera != null)
                camera.lock();
            previewing = false;
            listener.onCameraSwitched();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        // The view is dropped only in the zOrderOnTop case, so the next takePicture builds a fresh
        // one; otherwise it reuses and shows the old view.
        if (surfaceView != null && zOrderOnTop) {
            surfaceView = null;
        }

        jp.co.cyberagent.android.gpuimage.b.c.b();

        jp.co.cyberagent.android.gpuimage.b.a_2.b();

    }

    @Override
    public void stopRecord() {

        jp.co.cyberagent.android.gpuimage.b.c.b();


    }

    @Override
    public boolean isRecording() {
        // Reports the previewing flag, not recorder state.
        return previewing;
    }

    @Override
    public void switchCamera() {
        if (gpuImage != null) {
            gpuImage.b();
        }
    }

    /**
     * Calls the same gpuImage.e() that surfaceCreated uses when resumePending is set; a null
     * gpuImage is skipped.
     */
    public void startRendering() {
        if (gpuImage != null) {
            gpuImage.e();
        }
    }

    public void stopRendering() {
        if (null != gpuImage) {
            gpuImage.c();
        }
    }

    /**
     * Shared by openCamera before reopening and by the camera error callback. Setting camera to
     * null lets openCamera's null checks treat it as closed.
     */
    public void releaseCamera() {
        stopRendering();
        try {
            if (camera != null)
                camera.lock();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A recorder is stopped only if one is set; the field is never assigned elsewhere here.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }

        if (null != camera) {
            // The buffered preview callback is removed before stopPreview and release.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onError(int arg0, Camera arg1) {
        Log.e("Karaoke", "camera------onError----erro===" + arg0);
        releaseCamera();
        previewing = false;
        if (listener != null) {
            listener.onCameraSwitched();
        }
    }

    @Override
    public void onError(MediaRecorder arg0, int arg1, int arg2) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reacts only to the holder of the view built in takePicture, and opens the camera with
        // the current isForeCamera facing.
        if (holder == surfaceView.getHolder()) {
            boolean found = openCamera(isForeCamera);
            if (found) {
                previewing = true;
                if (listener != null) {
                    listener.onRecordStop();
                }
                // Rendering restarts here only when takePicture reused an existing view; a fresh
                // view needs no restart.
                if (resumePending) {
                    gpuImage.e();
                    resumePending = false;
                }
            } else {
                previewing = false;
            }
            // Called whether the open succeeded or failed, and without a null check on listener.
            listener.onCameraSwitched();

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

}
