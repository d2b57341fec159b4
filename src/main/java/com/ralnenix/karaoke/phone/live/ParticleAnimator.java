/*
 * Runs one gift animation on its own thread, choosing rain for play type 1 and flight otherwise.
 * Each loop moves every particle in the ParticleManager's shared list from its start point by
 * velocity times age, advances a simulated clock by step milliseconds and sleeps sleepMs, so
 * elapsed counts ticks rather than wall time. When the animation ends it sets running false and
 * calls the listener's onAnimationEnd once.
 */
package com.ralnenix.karaoke.phone.live;

import java.util.ArrayList;

public class ParticleAnimator extends Thread implements Runnable {
    private ParticleListener listener;
    private ParticleManager manager;

    protected int sleepMs = 10;
    private Particle particle;
    protected double elapsed = 0.0,
            step = 10.0; // elapsed time in ms
    protected int frame = 0;

    /**
     * Rain adds drops while this is true; the first expiry turns it off for the rest of the run.
     */
    protected boolean spawning = true;

    protected boolean running = true;

    public ParticleAnimator(ParticleView view,
                            Particle particle, ParticleManager manager) {

        this.particle = particle;
        this.manager = manager;
        // The view is the listener told when the animation ends.
        this.listener = view;
    }

    private void notifyFinished() {
        listener.onAnimationEnd();
    }

    /**
     * Adds one clone at time 0 and moves it until elapsed passes movingTime seconds; e.g.
     * movingTime 2 ends once elapsed exceeds 2000, about 200 loops.
     */
    private void animateFlight() {
        manager.addParticle(elapsed, particle);

        while (running) {
            ArrayList<Particle> list = manager.getParticles();
            int count = list.size();

            if (count == 0) {
                running = false;
                notifyFinished();
                break;
            } else {
                for (int i = 0; i < count; i++) {
                    Particle p = list.get(i);

                    // Calculate and store position
                    double time = elapsed - p.startTime;
                    // Velocity is per second, so the millisecond age is divided by 1000.
                    float newX = (float) (p.startX + (p.velocityX * time) / 1000);
                    float newY = (float) (p.startY + (p.velocityY * time) / 1000);

                    float timeMs = 1000 * p.movingTime;
                    // Tests elapsed rather than the particle's age, so the end is measured from
                    // the animator's start.
                    if (elapsed > timeMs) {
                        running = false;
                        notifyFinished();
                        break;
                    } else {
                        p.x = newX;
                        p.y = newY;
                    }
                }
                elapsed = elapsed + step;
                try {
                    Thread.sleep(sleepMs);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Spawns one drop every fourth frame until the first drop expires, removes drops older than
     * flyTime seconds, and ends once the list is empty.
     */
    private void animateRain() {
        while (running) {
            if (frame % 4 == 0) {
                if (spawning) {
                    manager.addBurst(1, elapsed, particle);
                    frame = 0;
                }
            }
            frame++;
            ArrayList<Particle> list = manager.getParticles();
            int count = list.size();

            if (count == 0) {
                running = false;
                notifyFinished();
                break;
            } else {
                for (int i = 0; i < count; i++) {
                    Particle p = list.get(i);

                    double time = elapsed - p.startTime;
                    // velocityX multiplies the raw millisecond age, unlike velocityY.
                    float newX = (float) (p.startX + p.velocityX * time);
                    float newY = (float) (p.startY + (p.velocityY * time) / 1000);

                    if (time > 1000 * p.flyTime) {
                        // remove(Object) matches through Particle.equals, by id, so it removes the
                        // first particle in the list sharing p's id; i-- then re-checks the slot
                        // that shifted down.
                        list.remove(p);
                        count = list.size();
                        spawning = false;
                        if (count == 0) {
                            running = false;
                            notifyFinished();
                            break;
                        }
                        i--;
                        continue;
                    }
                    p.x = newX;
                    p.y = newY;
                }
                elapsed = elapsed + step;     //调整step可以修改雨滴下落速度
                try {
                    Thread.sleep(sleepMs);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        if (particle.playType == 1) { // 下雨
            animateRain();
        } else
            animateFlight();
    }
}
