/*
 * Draws sprite-sheet particles onto a SurfaceView from its own thread, one frame about every 10
 * ms. run() picks a mode from showInfo.playType. Type 1 redraws every particle's whole bitmap.
 * Type 3 seeds the ParticleManager, moves particles by velocity and stops once their moving time
 * runs out. Any other type keeps cycling cells of the first particle until running is cleared.
 * Each frame locks the holder's canvas, clears it, draws and posts it back in finally, and when a
 * frame leaves running false the owning ParticleView is told through onParticleReady.
 */
package com.ralnenix.karaoke.phone.live;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;

import java.util.ArrayList;

public class ParticleRenderThread extends Thread implements Runnable {
    /**
     * Holds the effect being played; its playType selects the mode, and it is handed back to the
     * view when playback ends.
     */
    Particle showInfo;
    /**
     * Loop flag, set false here when a type-3 run finishes or cannot draw; being protected, code
     * in the same package or a subclass can also clear it to stop the loop.
     */
    protected boolean running;
    private SurfaceHolder surfaceHolder;
    private ParticleManager particleSource;
    int drawMode = 1;
    /**
     * Simulated clock in ms, advanced by 10 per updateParticles call rather than read from the
     * system clock, so motion follows the frame count.
     */
    long elapsedTime = 0;
    private Paint paint = new Paint();
    /**
     * Counts frames for the current sprite cycle; drawAnimated uses it to decide when to step to
     * the next sprite-sheet cell.
     */
    int frameCounter;
    private int screenWidth;
    ParticleListener particleView;

    /**
     * 处理动画
     *
     * @param sv
     * @param ps
     */
    public ParticleRenderThread(Particle info, SurfaceView sv, ParticleManager ps) {
        particleSource = ps;
        this.running = true;
        showInfo = info;
        surfaceHolder = sv.getHolder();
        // The SurfaceView passed in must be a ParticleView, or this cast throws
        // ClassCastException.
        particleView = (ParticleView) sv;
        paint.setTextSize(DensityUtil.sp2px(KaraokeApplication.getAppContext(), 35));//绘制字体的大小
        paint.setAntiAlias(true);
        // Screen width is read once and used to scale animated frames against a 1080-pixel-wide
        // reference.
        screenWidth = DensityUtil.getScreenWidth(KaraokeApplication.getAppContext());
    }

    /**
     * 计算图形当前位置坐标
     */
    private boolean updateParticles() {
        // Returns true when the run should end, because the list is empty or a particle has
        // outlived its movingTime; otherwise it moves every particle and advances the clock.
        ArrayList<Particle> particles = particleSource.getParticles();
        int count = particles.size();

        if (count == 0) {
            return true;
        }
        for (int i = 0; i < count; i++) {
            Particle info = particles.get(i);
            double elapsedSinceStart = (double) elapsedTime - info.startTime;//正在动画时长
            // Position is linear in time with velocity per second: startX 0, velocityX 100 and 500
            // ms since startTime give x = 50.
            float x = (float) (info.startX + info.velocityX * elapsedSinceStart / 1000.0);
            float y = (float) (info.startY + info.velocityY * elapsedSinceStart / 1000.0);

            // movingTime is in seconds and is compared with the overall clock; with movingTime 2
            // the limit is 2000, so the 202nd call, seeing elapsedTime 2010, reports the end.
            float duration = info.movingTime * 1000.0F;
            boolean isDead = elapsedTime > duration; //移动时间
            if (isDead) {
                // Returning here leaves later particles in the list at their previous positions
                // for this frame.
                return true;
            }

            //更新 图案 当前位置
            info.x = x;
            info.y = y;
        }
        // The 10 ms step matches the frame pacing in run().
        elapsedTime = elapsedTime + 10;
        return false;
    }

    /**
     * 开始动画
     *
     * @param canvas
     */
    public void drawAnimated(Canvas canvas) {
        ArrayList<Particle> particles = particleSource.getParticles();

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (null == canvas) {
            return;
        }
        if (particles.size() == 0) {
            return;
        }
        // The CLEAR pass wipes the previous frame to transparent, and SRC_OVER is then restored so
        // the bitmap draws normally.
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Only the first particle is drawn in this mode; its image is read as a grid of cells,
        // each width by height.
        final Particle info = particles.get(0);
        float x = info.x;
        float y = info.y;
        // Advances the cell once every singleTime/10 frames, so at 10 ms per frame singleTime 100
        // moves to the next cell every 10 frames.
        int i = frameCounter % (info.singleTime / 10);
        if (i == 0) {
            info.extra++;
        }
        //动画完一遍展示完一张图
        int top = ((info.extra - 1) / info.scaleY) * info.height;
        // Past the last of scaleX*scaleY cells the cycle restarts at cell 1 with the counter
        // reset; for a 2 by 3 grid that happens after cell 6.
        if (info.extra > info.scaleY * info.scaleX) {
            info.extra = 1;
            top = 0;
            frameCounter = 0;
        }

        ++frameCounter;
        int left = ((info.extra - 1) % info.scaleY) * info.width;
        int right = left + info.width;//右边
        int bottom = top + info.height;

        Rect src = new Rect(left, top, right, bottom);//截取某一区域内容
        RectF dst;
        // Destination size scales by screenWidth/1080: a 540-wide cell stays 540 on a 1080-pixel
        // screen and becomes 360 on a 720-pixel one.
        dst = new RectF(x, y, x + info.width * screenWidth / 1080, y + info.height * screenWidth / 1080);
        canvas.drawBitmap(info.image, src, dst, paint);
    }

    public void drawStatic(Canvas canvas) {
        ArrayList<Particle> particles = particleSource.getParticles();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        for (int i = 0; i < particles.size(); i++){
            Particle info = particles.get(i);
            float x = info.x;
            float y = info.y;

            // Static mode draws each whole bitmap at its unscaled width and height, without the
            // screen scaling that drawAnimated applies.
            RectF dst = new RectF(x, y, x + info.width, y + info.height);
            canvas.drawBitmap(info.image,null, dst, paint);
        }
    }

    public void run() {
        // Type 3 seeds the particle list once before the loop, stamped with the current clock
        // value.
        if (showInfo.playType == 3){
            /**
             * 添加粒子
             */
            particleSource.addParticle(elapsedTime, showInfo);
        }

        Canvas canvas = null;
        boolean kill = false;
        while (running) {
            long startTime = System.currentTimeMillis();

            // Without a holder a type-3 run ends at once, while other types wait 10 ms and retry.
            if (surfaceHolder == null) {
                if (showInfo.playType == 3) {
                    running = false;
                } else {
                    try {
                        Thread.sleep(10L);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
                continue;
            }

            try {
                //锁定画布一般在锁定后就可以通过其返回的对象Canvas,在其上面画图等操作了
                canvas = surfaceHolder.lockCanvas();
                // A null canvas means nothing can be drawn this frame; type 3 gives up, and the
                // others sleep and retry.
                if (null == canvas) {
                    if (showInfo.playType == 3) {
                        running = false;
                        break;
                    }
                    // 画不出来休眠一下
                    Thread.sleep(10L);
                    continue;
                } else {
                    // 画图片：类型1静态绘制，其它类型逐帧绘制
                    if (showInfo.playType == 1) {
                        drawStatic(canvas);
                    } else {
                        // 类型3按时间移动粒子，移动结束后停止
                        if (showInfo.playType == 3){
                            kill = updateParticles();
                            if (kill) {
                                running = false;
                            }
                        }
                        drawAnimated(canvas);
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                //记得释放m_surfaceHolder对象,否则一些机子会反应不过来，出奇怪问题
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            // 控制帧率
            try {
                // Sleeps only what is left of the 10 ms budget: a frame that took 4 ms sleeps 6,
                // and one that took 12 ms does not sleep.
                long diffTime = 10L - (System.currentTimeMillis() - startTime);
                if (diffTime > 0L) {
                    Thread.sleep(diffTime);
                }
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }

            if (!running) {
                // Called on this render thread, not the UI thread, right after the last frame is
                // posted.
                particleView.onParticleReady(showInfo);
            }
        }
    }
}
