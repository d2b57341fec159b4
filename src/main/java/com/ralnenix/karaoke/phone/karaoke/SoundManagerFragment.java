package com.ralnenix.karaoke.phone.karaoke;

/**
 * The effect manager opened from the save pages and the custom-effect page: the same list of
 * effects to rename and delete, and on leaving it the opener reloads its effect list.
 */
public class SoundManagerFragment extends HisenseEffectManagerFragment {

    public void setListener(final CustomEffectFragment.ChangeListener listener) {
        setFinishListener(new KaraokePlaySound.BackListener() {
            @Override
            public void onBack() {
                listener.onRefresh();
            }
        });
    }
}
