/*
 * Carries one gift animation's data: identity and image links copied from a gift model and its
 * flash model, plus motion state that ParticleManager fills through setup and ParticleAnimator
 * advances in x and y. Particles are cloned from a template, and equality compares only class and
 * id.
 */
package com.ralnenix.karaoke.phone.live;

import android.graphics.Bitmap;

import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

public class Particle implements Cloneable {
    public int id;
    public String name;
    public int price;
    public String imageUrl;
    public String bigImageUrl;
    public int width, height;
    public int scaleX, scaleY;
    public int extra;
    protected int playType = 2; // 1 = 下雨，2 = 飞行，3 = 随机位置
    protected float x;             // 当前位置
    protected float y;

    protected int startX;           // 开始位置
    protected int startY;
    protected double startTime;     // 开始时间（毫秒）

    /**
     * Flight applies both velocities per second; rain applies velocityX per millisecond and
     * velocityY per second.
     */
    protected float velocityX;
    protected float velocityY;

    protected Bitmap image;

    /**
     * ParticleManager multiplies beginX and beginY by view width and height to place a flight
     * start, and scales finish minus begin into velocity.
     */
    float beginX;
    float finishX;
    float beginY;
    float finishY;
    /**
     * flyTime and movingTime are seconds, compared with milliseconds after multiplying by 1000;
     * showTime is in milliseconds.
     */
    int flyTime;
    float movingTime;
    int singleTime;
    int showTime;

    public Particle() {

    }

    /**
     * Dereferences the flash model, so a model whose getFlashModel returns null throws
     * NullPointerException.
     */
    public Particle(ILiveGiftModel model) {
        this.id = model.getId();
        this.name = model.getName();
        this.price = model.getPrice();
        this.imageUrl = model.getImage();
        this.playType = model.getPlayType();
        ILiveGiftModel.IFlashModel flashModel = model.getFlashModel();
        this.showTime = flashModel.getShowTime();
        this.movingTime = flashModel.getMovingTime();
        this.width = flashModel.getWidth();
        this.height = flashModel.getHeight();
        this.bigImageUrl = flashModel.getBigImage();
        this.singleTime = flashModel.getSingleTime();
        this.beginX = flashModel.getBeginX();
        this.finishX = flashModel.getFinishX();
        this.beginY = flashModel.getBeginY();
        this.finishY = flashModel.getFinishY();
        this.flyTime = flashModel.getFlyTime();
    }

    /**
     * Sets image, velocities and start point and places the particle there; for non-rain types it
     * also derives integer scales, e.g. a 300-wide image with width 100 gives scaleY 3, and a
     * width or height of 0 throws ArithmeticException.
     */
    public void setup(Bitmap newImage, float newVelocityY, float newVelocityX, int newStartX, int newStartY, double startTime) {
        this.image = newImage;
        if (image != null && playType != 1) {
            if (Switches.testMode) {
            }
            this.scaleY = image.getWidth() / width;
            this.scaleX = image.getHeight() / height;
        }
        this.velocityX = newVelocityX;
        this.velocityY = newVelocityY;
        this.startX = newStartX;
        this.startY = newStartY;

        this.x = newStartX;
        this.y = newStartY;

        this.startTime = startTime;
    }

    @Override
    public Object clone() {
        Particle o = null;
        try {
            o = (Particle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Two particles of the same class are equal exactly when their ids match; the id == 0 branch
     * gives the same result as comparing ids directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Particle other = (Particle) obj;
        if (id == 0) {
            if (other.id != 0)
                return false;
        } else if (id != other.id)
            return false;
        return true;
    }

}
