/*
 * Plays queued particle effects one at a time on a transparent surface drawn on top of other
 * views. addParticle queues a particle and starts it when the queue was empty. startParticle stops
 * the current threads, builds a screen-sized ParticleManager, a render thread and usually an
 * animator, then posts to the main thread. There handleMessage loads the particle's image and
 * starts the threads once the bitmap is set. onParticleReady removes the finished particle and
 * plays the next one, or clears the surface when none remain. The queue is guarded by
 * particleLock, and the two thread fields always refer to the particle now playing.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ParticleView extends SurfaceView implements Handler.Callback,SurfaceHolder.Callback,ParticleListener {
    private int screenWidth;
    private int screenHeight;
    /**
     * Replaced by startParticle and cleared by stopCurrent.
     */
    protected ParticleRenderThread sparkThread;
    protected ParticleAnimator glowThread;

    /**
     * The head stays in the list while it plays and is removed only in onParticleReady.
     */
    private ArrayList<Particle> pendingParticles = new ArrayList<Particle>();
    private final Object particleLock = new Object();
    Paint clearPaint = new Paint();


    public ParticleView(Context context) {
        this(context, null);
        initView();
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public interface OnPlayParticleListener{}
    public void setOnPlayParticleListener(OnPlayParticleListener onParticleListener) {
    }


    @Override
    public void onAnimationEnd() {
        // Stops only the render thread. The queue does not advance here.
        if (sparkThread != null) sparkThread.running = false;
    }

    @Override
    public void onParticleReady(Particle particle) {
        // Removes the finished particle under the lock, then starts the next queued particle or
        // clears the surface.
        synchronized (particleLock) {
            pendingParticles.remove(particle);
        }
        playNext();
    }

    protected void initView() {
        getHolder().addCallback(this);
        // Drawing above other views on a transparent format means cleared pixels show what lies
        // beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());
    }

    /**
     * Posts the particle and its manager to the main thread with what 1. handleMessage unpacks the
     * same two-slot array.
     */
    private void sendParticleMessage(Particle particle, ParticleManager manager) {
        Object[] val = new Object[2];
        val[0] = particle;
        val[1] = manager;
        Message message = new Message();
        message.obj = val;
        message.what = 1;

        MainThreadDispatcher.postWrappedMessage(message, this);
    }

    private void loadParticleImage(final Particle particle, final ParticleManager bindManager, final ParticleRenderThread bindThread, final ParticleAnimator animator) {
        // A 10000 by 10000 target with ImageScaleType.NONE keeps the loader from scaling the image
        // down.
        NonViewAware request = new NonViewAware(particle.bigImageUrl, new ImageSize(10000, 10000), ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(particle.bigImageUrl, request, new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.NONE)
                        .build(),
                new ImageSize(10000, 10000),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed or cancelled load counts as a finished particle, so the queue
                        // moves on.
                        onParticleReady(particle);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap goes to the manager before either thread starts, and each
                        // thread starts only if it is not alive. A null bitmap starts nothing.
                        if (loadedImage != null) {
                            bindManager.setBitmap(loadedImage);
                            if (bindThread != null && !bindThread.isAlive()) {
                                bindThread.start();
                            }
                            if (animator != null && !animator.isAlive())
                                animator.start();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        onParticleReady(particle);
                    }
                }, null
        );
    }

    private void clearCanvas() {
        // lockCanvas returns null when the surface is not ready, and then the clear is skipped.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;

        // CLEAR mode sets every pixel to transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(clearPaint);
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object[] val = (Object[]) msg.obj;
        Particle particle = (Particle) val[0];
        ParticleManager bindManager = (ParticleManager) val[1];
        ParticleRenderThread thread = null;
        ParticleAnimator animator = null;

        // What 1 takes the threads current when the message is handled, not when it was posted.
        // What 2 takes a render thread from a third slot and no animator. Any other code is
        // ignored.
        if(msg.what == 1) {
            thread = sparkThread;
            animator = glowThread;
        } else if(msg.what == 2) {
            thread = (ParticleRenderThread) val[2];
            animator = null;
        } else {
            return false;
        }
        loadParticleImage(particle, bindManager, thread, animator);
        return false;
    }

    public void addParticle(Particle particle) {
        setVisibility(VISIBLE);
        synchronized (particleLock) {
            // A playType 3 particle already queued, by equals, is dropped.
            if(particle.playType == 3 && pendingParticles.contains(particle)) return;
            // Playback starts only when the queue was empty. Otherwise the particle waits for the
            // ones ahead of it to finish.
            if (pendingParticles.size() == 0) {
                pendingParticles.add(particle);
                playNext();
            } else {
                pendingParticles.add(particle);
            }
        }
    }

    private boolean startParticle(Particle particle) {
        // Running threads are stopped first, so only one particle plays at a time.
        stopCurrent();

        ParticleManager manager = new ParticleManager(screenWidth, screenHeight);
        sparkThread = new ParticleRenderThread(particle, this, manager);

        // The manager height is 810, scaled by DensityUtil for this screen.
        int eH = DensityUtil.scaleSize(getContext(), 810);
        manager.setHeight(eH);

        // playType 3 particles get no animator thread.
        if (particle.playType != 3) {
            glowThread = new ParticleAnimator(this, particle, manager);
        }
        sendParticleMessage(particle, manager);
        return true;
    }

    private void playNext() {
        if (pendingParticles != null) {
            if (pendingParticles.size() > 0) {
                startParticle(pendingParticles.get(0));
            } else  {
                clearCanvas();
            }
        }
    }

    private void stopCurrent() {
        // Signals both threads through running and drops the references, without waiting for the
        // threads to end.
        if (sparkThread != null) sparkThread.running = false;
        sparkThread = null;
        if (glowThread != null) glowThread.running = false;
        glowThread = null;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface stops the current threads but keeps the queue.
        stopCurrent();
    }
}
