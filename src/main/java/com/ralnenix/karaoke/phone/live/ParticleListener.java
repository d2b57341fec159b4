/*
 * Callback a particle animation uses to report its end or a ready particle.
 */
package com.ralnenix.karaoke.phone.live;

public abstract interface ParticleListener {
    public abstract void onAnimationEnd();

    public abstract void onParticleReady(Particle particle);
}
