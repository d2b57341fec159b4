/*
 * Scans QR codes by polling the camera preview. A runnable on the main looper asks the camera
 * manager for a frame every 200 ms, and the handler decodes each frame it receives with ZXing. The
 * first text decoded sets sent, which stops both polling and decoding, and goes to the server. On
 * success any JSON returned is handed to ToViewParams and the page finishes with RESULT_OK; on
 * failure it finishes with 294 and the raw text. Polling runs only between onResume, which opens
 * the camera, and onPause, which clears pending work and closes it.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galnenor.android.scanner.camera.CameraManager;
import cn.galnenor.android.view.ViewfinderView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetScanCodeResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

/**
 * The QR code scanner page, started with "pageType" for result code 7: the camera's frames are
 * read until one holds a code, which the server turns into the page it leads to (a TV's login
 * code, for one). A code the server does not know goes back as result 294 with the decoded text
 * as "result".
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Result code for a code the server could not resolve; the intent carries the decoded text as
     * "result".
     */
    private static final int RESULT_TEXT = 294;

    /**
     * The message code passed to requestPreviewFrame; the handler acts only on messages with this
     * code.
     */
    private static final int FRAME = 1;
    /**
     * Milliseconds between frame requests.
     */
    private static final long FRAME_INTERVAL = 200;

    private CameraManager cameraManager;
    /**
     * Set once a code has been read and never cleared, so one activity instance sends at most one
     * code. The handler and the runnable both run on the main looper, so they never race on it.
     */
    private boolean sent;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Frames that arrive after a code was read are dropped.
            if (msg.what == FRAME && !sent) {
                // Decoding runs on the main thread, inside the handler.
                String text = decode((Bitmap) msg.obj);
                if (text != null) {
                    onScanned(text);
                }
            }
        }
    };

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!sent) {
                cameraManager.requestPreviewFrame(handler, FRAME);
                // The runnable reschedules itself. While sent is false, only the removal in
                // onPause ends the loop.
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = new CameraManager(getApplicationContext());
        FrameLayout root = new FrameLayout(this);
        root.addView(new SurfaceView(this), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewfinderView viewfinderView = new ViewfinderView(this, null);
        viewfinderView.setCameraManager(cameraManager);
        root.addView(viewfinderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager.openDriver();
        handler.post(nextFrame);
    }

    @Override
    protected void onPause() {
        // A null token removes every pending callback and message, including nextFrame and frames
        // not yet delivered, before the camera closes.
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
        super.onPause();
    }

    /** The text of the QR code in the frame, or null when it holds none. */
    static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel: a 640×480 frame needs 307,200 entries.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns the luminance into black and white for QRCodeReader. A frame
            // with no readable code throws a ReaderException subclass such as NotFoundException,
            // which becomes null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void onScanned(final String code) {
        // Set before the request, so frames that arrive while waiting for the server are ignored.
        sent = true;
        BusinessProvider.getMeBusiness().getScanCode(code, new IBusinessListener<IGetScanCodeResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetScanCodeResult result, Object tag) {
                // Without JSON the page still finishes with RESULT_OK, only without opening
                // anything.
                if (result.getJson() != null) {
                    ToViewParams.ToParse(CaptureActivity.this, result.getJson());
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                setResult(RESULT_TEXT, new Intent().putExtra("result", code));
                finish();
            }
        }, null);
    }
}
