package com.ralnenix.karaoke.phone.live;

import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.newlives.NewLiveRoomActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

/**
 * Hosts FlowerCharmBaseFragment for the room screen: the "roomId" room's flower (tag 0) or charm
 * (tag 1) lists, as LiveRoomFragment's menu pushes them. A user's page opens from their card; a
 * private word or a gift picked there acts in the room, which comes back to the front with the
 * user ("userId") and opens their card in the room.
 */
public class FlowerCharmActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createRootFragment() {
        FlowerCharmBaseFragment fragment = new FlowerCharmBaseFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", getIntent().getIntExtra("roomId", 0));
        args.putInt("tag", getIntent().getIntExtra("tag", 0));
        fragment.setArguments(args);
        fragment.setActionListener(new EverySayFragment.MessageActionListener() {
            @Override
            public void onUserIdAction(int userId, String userName) {
                new ActivityPageSwitcher(FlowerCharmActivity.this).showPageWithThreeStrings(userId, userName, "ta", "");
            }

            @Override
            public void onMessageAction(ILiveMessageModel model) {
            }

            @Override
            public void onUserNameAction(String userName, int userId) {
                backToRoom(userId);
            }

            @Override
            public void onUserExtraAction(String userName, int userId, String extra) {
                backToRoom(userId);
            }
        });
        return fragment;
    }

    private void backToRoom(int userId) {
        startActivity(new Intent(this, NewLiveRoomActivity.class).putExtra("userId", userId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
