/*
 * Drives the legacy android.hardware.Camera with a SurfaceView preview and a MediaRecorder that
 * writes an MP4 video. takePicture creates the SurfaceView once and hands it to the listener. When
 * the view's surface is created, surfaceCreated opens the camera selected by frontCamera,
 * configures it, starts the preview and sets started. Afterwards, startPreview switches between
 * the front and back cameras, stopPreview begins recording while started, and stopRecord,
 * startRecord, releaseCamera and onError tear down the recorder and the camera to different
 * depths. The fields camera, recorder, surfaceView, cameraId, frontCamera and started are the
 * state that all of these methods share.
 */
package com.ralnenix.karaoke.impls.play.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.ralnenix.karaoke.config.ScreenSize;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokeCamera;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokeCameraListener;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class KaraokeCamera implements Camera.ErrorCallback, MediaRecorder.OnErrorListener, SurfaceHolder.Callback, IKaraokeCamera {

    /**
     * Created lazily by startRecording, and released and set to null when recording stops or its
     * setup fails.
     */
    MediaRecorder                  recorder;
    IKaraokeCameraListener         listener;
    List<Camera.Size>              previewSizes;
    boolean                        frontCamera = false;//true:mobile front False:back
    Camera                         camera;// 摄像头
    SurfaceView                    surfaceView;
    boolean                        started     = false; // 是否启动
    /**
     * Remembered so that a SurfaceView created later by takePicture also gets the media-overlay Z
     * order.
     */
    boolean                        overlay;
    /**
     * Chosen by openCamera; startRecording reads it again to get the sensor orientation for the
     * recording hint.
     */
    int                            cameraId    = 0;
    private Context                context;

    public KaraokeCamera(Context context) {
        this.context = context;

        // The first camera opened, in surfaceCreated, is therefore the front-facing one whenever
        // the device has one.
        frontCamera = true;

    }

    /**
     * Returns the first desired value, in the caller's order of preference, that the supported
     * list contains, or null when the list is null or nothing matches.
     */
    private String findFirstSupported(Collection<String> supportedValues, String... desiredValues) {
        if (supportedValues != null) {
            for (String value : desiredValues) {
                if (supportedValues.contains(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    private void setCameraOrientation(Context context, int id, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();

        Camera.getCameraInfo(id, info);

        WindowManager wm = ((WindowManager) context.getSystemService("window"));
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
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
            default:
                break;
        }
        int result;
        // Example: a front sensor at 270 with the display at 90 gives (270+90)%360=0, then
        // (360-0)%360=0; a back sensor at 90 with the display at 270 gives (90-270+360)%360=180,
        // where the added 360 keeps the result non-negative.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);

    }

    private void configureParameters() throws IOException {
        // reconnect and lock take the camera back after startRecording unlocked it for
        // MediaRecorder; reconnect throws IOException if it cannot, and openCamera catches that.
        camera.reconnect();
        camera.lock();
        Camera.Parameters parameters = camera.getParameters();

        // The size list is read from the camera that is currently open.
        previewSizes = parameters.getSupportedPreviewSizes();

        // largest 4:3 preview size
        int bestWidth = 0;
        int bestHeight = 0;

        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            // Keeps only 4:3 sizes. 640x480 passes because 640*3/4=480, while 1280x720 is skipped
            // because 960≠720; integer division also lets a near size like 642x481 through.
            if (size.width * 3 / 4 != size.height) {
                continue;
            }
            // Compares pixel area, so the first 4:3 size found always beats the starting 0x0.
            if (size.width * size.height > bestWidth * bestHeight) {

                bestWidth = size.width;
                bestHeight = size.height;
            }
        }

        // With no 4:3 size, the camera's default preview size is left in place.
        if (bestWidth != 0) {
            parameters.setPreviewSize(bestWidth, bestHeight);
        }

        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);

        // Continuous video focus is used only if supported; otherwise the default focus mode
        // stays.
        String focusMode = findFirstSupported(parameters.getSupportedFocusModes(), "continuous-video");
        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);

    }

    /**
     * Returns true only when a camera was opened and its preview started. Each failure path
     * reports onRecordStart for a front request or onPictureTaken for a back request, then returns
     * false. surfaceView must already exist, because the preview is attached to its holder.
     */
    public synchronized boolean openCamera(boolean front) {// 打开摄像头
        try {
            // API level 9 (2.3) or over
            if (Build.VERSION.SDK_INT > 8 && !"gt-i9003".equals(Build.MODEL.replaceAll(" ", "").toLowerCase(Locale.US))) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                int numCamera = Camera.getNumberOfCameras();
                // Devices at SDK 8 or lower, and one excluded model, skip to the else branch and
                // fail in the same way.
                if (numCamera <= 0) {
                    if (listener != null) {
                        if (front)
                            listener.onRecordStart();
                        else
                            listener.onPictureTaken();
                    }
                    return false;
                }
                // Only camera ids 0 and 1 are examined; when several cameras match, the last match
                // wins.
                if (numCamera > 2) {
                    numCamera = 2;
                }
                int bestId = -1;
                for (int i = 0; i < numCamera; i++) {
                    Camera.getCameraInfo(i, info);

                    if (front && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        bestId = i;
                    } else if (!front && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        bestId = i;
                    }
                }
                // With a camera already open, a missing match keeps that camera and fails; with
                // none open, id 0 is used instead. This branch calls listener without a null
                // check.
                if (camera != null && bestId == -1) {
                    if (front)
                        listener.onRecordStart();
                    else
                        listener.onPictureTaken();
                    return false;
                }
                if (bestId == -1) {
                    bestId = 0;
                }
                cameraId = bestId;

                if (camera != null) {

                    // releaseCamera also stops any recorder before the new id is opened.
                    releaseCamera();
                }
                try {
                    camera = Camera.open(cameraId);

                    if (camera != null) {
                        camera.setErrorCallback(this);
                    }
                } catch (Exception ce) {
                    ce.printStackTrace();
                    if (listener != null) {
                        if (front)
                            listener.onRecordStart();
                        else
                            listener.onPictureTaken();
                    }
                    return false;
                }

                if (camera == null) {
                    if (front)
                        listener.onRecordStart();
                    else
                        listener.onPictureTaken();

                    return false;
                }

            } else {

                if (listener != null) {
                    if (front) {
                        listener.onRecordStart();
                    } else {
                        listener.onPictureTaken();
                    }
                }


                return false;
            }
            // Order matters: parameters first, then orientation, then the preview surface, and
            // startPreview last.
            configureParameters();
            setCameraOrientation(context, cameraId, camera);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception ce) {
            ce.printStackTrace();
            if (listener != null) {
                if (front) {
                    listener.onRecordStart();
                } else {
                    listener.onPictureTaken();
                }
            }



            return false;
        }
        return true;
    }

    @Override
    public void onError(int error, Camera camera) {

        Log.e("Karaoke", "camera------onError----erro===" + error);
        // A camera error releases the recorder and the camera and clears started, so isRecording
        // turns false before the listener is told.
        releaseCamera();
        started = false;
        if (listener != null) {
            listener.onCameraSwitched();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void setFlashOn(boolean value) {
        // Stored so that takePicture applies it to a view created later; an existing view is
        // updated at once.
        overlay = value;

        if (surfaceView != null)
            surfaceView.setZOrderMediaOverlay(value);
    }

    @Override
    public void setCameraListener(IKaraokeCameraListener l) {
        listener = l;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reacts only to this object's own preview surface. onCameraSwitched fires whether or not
        // the open succeeded, and it assumes the listener is set.
        if (holder == surfaceView.getHolder()) {

            if (openCamera(frontCamera)) {
                started = true;
                if (listener != null)
                    listener.onRecordStop();
            } else
                started = false;

            listener.onCameraSwitched();

        }
    }

    @Override
    public void takePicture() {
        // The SurfaceView is built only once; every call hands the same view to onViewReady, and
        // the camera opens only after the listener attaches the view and its surface is created.
        if (surfaceView == null) {

            surfaceView = new SurfaceView(context);
            if (overlay)
                surfaceView.setZOrderMediaOverlay(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

            // The surface buffer is fixed to the ScreenSize dimensions, independent of the preview
            // size chosen in configureParameters.
            surfaceView.getHolder().setFixedSize(ScreenSize.getWidth(), ScreenSize.getHeight());
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            surfaceView.getHolder().addCallback(this);
        }

        listener.onViewReady(surfaceView);

    }

    public boolean startRecording() {
        if (recorder == null) {
            recorder = new MediaRecorder();

        }

        try {

            // The preview is stopped and the camera unlocked so that MediaRecorder can take it
            // through setCamera; configureParameters later undoes this with reconnect and lock.
            camera.stopPreview();
            camera.unlock();

            recorder.setCamera(camera);
            recorder.setOnErrorListener(this);
            // MediaRecorder requires this order: camera and source, then output format, then
            // encoder, bit rate, frame rate and size, then output file, then prepare and start; an
            // out-of-order call throws IllegalStateException.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            recorder.setVideoEncodingBitRate(480 * 1000);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The frame rate comes from ScreenSize.getRotation(), capped at 16 and set only when
            // positive: 30 becomes 16, and 0 leaves the recorder default.
            if (ScreenSize.getRotation() > 0) {
                int n = ScreenSize.getRotation();
                if (n > 16)
                    n = 16;
                recorder.setVideoFrameRate(n);
            }
            recorder.setVideoSize(640, 480);
            File tempFile = new File(StoragePaths.getMusicDir());

            // A plain file occupying the directory path is deleted before mkdirs creates the
            // directory.
            if (!tempFile.isDirectory()) {
                if (tempFile.exists())
                    tempFile.delete();

                tempFile.mkdirs();
            }
            tempFile = new File(StoragePaths.getCamFile());
            // Any previous recording at the camera file path is replaced by a fresh empty file.
            if (tempFile.exists()) {
                tempFile.delete();

            }

            tempFile.createNewFile();
            int degrees = 0;
            WindowManager wm = ((WindowManager) context.getSystemService("window"));

            switch (wm.getDefaultDisplay().getRotation()) {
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
                default:
                    break;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The branch follows the frontCamera flag, not info.facing. Example: a back sensor at
            // 90 with the display at 90 gives (90+270)%360=0.
            if (frontCamera) {
                recorder.setOrientationHint((info.orientation + degrees) % 360);
            } else {
                recorder.setOrientationHint((info.orientation + (360 - degrees)) % 360);
            }


            recorder.setOutputFile(tempFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());

            recorder.prepare();
            recorder.start();
            return true;

        } catch (Exception ice) {

            ice.printStackTrace();
            // On any failure the recorder is released and nulled, so the next call builds a new
            // one.
            recorder.release();
            recorder = null;
            return false;


        }
    }

    /**
     * Lock first, then stop and release the recorder, then stop the preview and release the
     * camera. stop throws IllegalStateException when nothing is recording; that is caught so that
     * release still runs.
     */
    public void releaseCamera() {
        try {

            if (camera != null) {
                camera.lock();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (recorder != null) {

            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }

        if (camera != null) {
            camera.stopPreview();
            camera.release();

            camera = null;
        }

    }

    @Override
    public void startPreview() {
        // switch to the other camera
        boolean front = !frontCamera;
        if (surfaceView == null) {
            takePicture();
        } else {
            if (openCamera(front)) {
                frontCamera = front;
                started = true;
                listener.onCameraSwitched();
            }
        }
    }


    @Override
    public void switchCamera() {
    }

    @Override
    public boolean isRecording() {
        return started;
    }

    @Override
    public void stopPreview() {
        // starts recording once the camera preview is running
        if (started) {
            if (!startRecording()) {
            }
        }
    }

    @Override
    public void stopRecord() {
        // Stops and releases only the recorder; the camera and its preview stay open.
        try {
            if (recorder != null) {

                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
    }


    @Override
    public void startRecord() {
        // A full shutdown like releaseCamera, except that started is cleared and the listener
        // notified first; a later preview needs openCamera again.
        try {
            if (camera != null) {
                camera.lock();
            }

            started = false;
            listener.onCameraSwitched();
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            if (recorder != null) {

                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

        if (camera != null) {
            camera.stopPreview();
            camera.release();

            camera = null;
        }

    }


    /**
     * Zoom requests are accepted but not applied by this class.
     */
    @Override
    public void setZoom(int percent) {
    }
}
