/*
 * Base fragment that builds one full-size root layout in onCreate and returns it from
 * onCreateView. It detaches that view from any earlier parent, so the same view can be returned
 * when the fragment's view is recreated. Navigation helpers forward to the hosting
 * BaseFragmentActivity and do nothing under any other host. The fragment registers with the
 * application for audio-focus callbacks in onResume when shouldObserveVoiceFocus is true, and
 * removes itself in onDestroy.
 */
package com.ralnenix.karaoke.phone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;

public class BaseFragment extends Fragment implements KaraokeApplication.AudioFocusListener {
    protected UIRelativeLayout rootView;
    boolean keyBackEnabled = true;

    protected void pushFragment(BaseFragment fragment) {
        pushFragment(fragment,false);
    }

    /**
     * isFirstOpenFragment is passed through unchanged to the hosting activity.
     */
    public void pushFragment(BaseFragment fragment,boolean isFirstOpenFragment) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).pushFragment(fragment,isFirstOpenFragment);
        }
    }

    /**
     * Returning false reports the key as unhandled; subclasses override this to consume keys.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Pops to the root fragment, and is skipped while the host activity is finishing.
     */
    public void goBack() {

        if ((getActivity() instanceof BaseFragmentActivity) && !getActivity().isFinishing()){
            ((BaseFragmentActivity) getActivity()).popToRoot();
        }
    }

    protected void finishActivity() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).sendFinish();
        }
    }

    /**
     * Removes this fragment through the host's popFragment.
     */
    protected void attachToActivity() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).popFragment(this);
        }
    }

    /**
     * keyBackEnabled is cleared before delegating to the host's back handling.
     */
    protected void handleBack() {
        keyBackEnabled = false;
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).onKeyBack();
        }
    }

    public boolean isAudioFocusEnabled() {
        return false;
    }

    public boolean shouldObserveVoiceFocus() {
        return false;
    }

    AudioManager audioManager;

    AudioManager.OnAudioFocusChangeListener audioListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Needs an attached activity to fetch the AudioManager; the listener ignores every focus
     * change.
     */
    public void requestAudioFocus() {

        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        }
        audioManager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        if(audioManager!=null) {
            audioManager.abandonAudioFocus(audioListener);
        }
    }

    @Override
    public void onAudioFouceChange(boolean isGain) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new UIRelativeLayout(getActivity());
        rootView.setBackgroundColor(0xFFECECEC);
        rootView.setViewId(100011);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.getNativeView().setLayoutParams(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this detach, returning a view that still has a parent would fail when the
        // container adds it.
        if (rootView.getNativeView().getParent() != null) {
            ((ViewGroup) rootView.getNativeView().getParent()).removeView(rootView.getNativeView());
        }

        return rootView.getNativeView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((KaraokeApplication) getActivity().getApplication()).removeAudioListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registration repeats on each resume while shouldObserveVoiceFocus returns true.
        super.onResume();
        if (shouldObserveVoiceFocus()) {
            ((KaraokeApplication) getActivity().getApplication()).addAudioListener(this);
        }
    }
}
