/*
 * Owns the live particle list and builds particles from a template: addParticle clones one flight
 * or random-position particle, and addBurst clones rain drops sized from the shared bitmap.
 * addBurst needs setBitmap first, and flight start rows use the height from setHeight, which is 0
 * until set.
 */
package com.ralnenix.karaoke.phone.live;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Random;

public class ParticleManager {
    private int width, height;
    private Bitmap bitmap;
    private ArrayList<Particle> particles;
    private int scale;

    /**
     * w is the view width; scale is the reference size used for vertical motion and the
     * random-position layout.
     */
    public ParticleManager(int w, int scale) {
        this.width = w;
        this.scale = scale;
        particles = new ArrayList<Particle>();
    }

    public ArrayList<Particle> getParticles() {
        return particles;
    }

    public void addParticle(double startTime, Particle particle) {
        particle = (Particle) particle.clone();
        float velocityX = 0;
        float velocityY = 0;
        int startX = 0;
        int startY = 0;
        if (particle.playType == 2) {
            // Velocities are pixels per second: beginX 0, finishX 1, width 1080, movingTime 2
            // gives 540; vertical travel uses scale, not height.
            velocityX = (particle.finishX - particle.beginX) * width / particle.movingTime;
            velocityY = (particle.finishY - particle.beginY) * scale / particle.movingTime;
            startX = (int) (particle.beginX * width);
            startY = (int) (particle.beginY * height);
        } else if (particle.playType == 3) {

            Random random = new Random();
            // Shadows the field; with scale 1080 this gives cell width 170, margin 5 and an area
            // of 705 by 528, so startX runs from 5 to 709 minus the particle width, and nextInt
            // throws if the particle is wider or taller than the area.
            int width = scale * 86 / 1080 * 170 / 86;
            int horizontalMargin = scale * 5 / 1080;
            int destWidth = width * 4 + horizontalMargin * 5;
            int destHeight = destWidth * 3 / 4;
            startX = horizontalMargin + random.nextInt(destWidth - particle.width);
            startY = scale * 72 / 1080 + random.nextInt(destHeight - particle.height);
            particle.singleTime = particle.showTime;
        }
        particle.setup(bitmap, velocityY, velocityX, startX, startY, startTime);
        // Runs after setup because it needs the scales setup computes; e.g. showTime 2000 with
        // both scales 1 gives 2 seconds.
        if (particle.playType == 3) {
            particle.movingTime = particle.showTime * particle.scaleX * particle.scaleY / 1000.0f;// showtime是毫秒为单位的
        }
        particles.add(particle);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Overwrites the template's width and height with the bitmap's size before cloning, so the
     * template keeps those values.
     */
    public void addBurst(int number, double time, Particle mParticle) {
        for (int i = 0; i < number; i++) {
            mParticle.width = bitmap.getWidth();
            mParticle.height = bitmap.getHeight();
            // Integer arithmetic: scale 1080, height 150, flyTime 4 gives (1080 + 1080) / 4 = 540
            // per second; flyTime 0 throws ArithmeticException.
            float velocityY = (scale + mParticle.height * 2 * scale / 300) / mParticle.flyTime;
            // Random drift in (-0.1, 0.1], applied per millisecond by the animator.
            float velocityX = (float) (0.1 - (Math.random() * 0.2));
            int startX = new Random().nextInt((int) (width * 1.5f));  //创建随机数
            int startY = -mParticle.height * scale / 300;     //用雨滴的高度作为y的值，保证雨从看不见的地方下
            Particle newParticle = (Particle) mParticle.clone(); //clone的方式获取对象
            newParticle.setup(bitmap, velocityY, velocityX, startX, startY, time);
            newParticle.height = mParticle.height * width / 300;   //重设雨滴的高度，为了填充的时候不变形
            // Keeps the bitmap's aspect ratio: height 150 with width 1080 gives 540, so a 100-wide
            // bitmap becomes 360 wide.
            newParticle.width = mParticle.width * newParticle.height / mParticle.height;
            particles.add(newParticle);
        }
    }

    public void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
    }
}
