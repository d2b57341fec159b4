/*
 * Shows live gifts by making a ParticleView the native view of this DrawableSetter and turning
 * each gift model passed to showGift into a Particle added to that view.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DrawableSetter;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

public class LiveGiftView extends DrawableSetter
{

    public LiveGiftView(Context context)
    {
        super(context);
    }

    @Override
    protected View createNativeView()
    {
        return new ParticleView(getContext());
    }

    public void showGift(ILiveGiftModel giftModel)
    {
        // The cast holds because createNativeView returns a ParticleView, so showGift only works
        // once the native view has been created.
        Particle particle = new Particle(giftModel);
        ((ParticleView) getNativeView()).addParticle(particle);
    }
}
