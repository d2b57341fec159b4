/*
 * Serves three fragments in a fixed order: the public screen, contributions and the VIP page. It
 * forwards incoming room data to whichever of them displays it. The fragments are created in the
 * constructor and kept in fields, so the forwarding methods reach them directly rather than
 * through getItem.
 */
package com.ralnenix.karaoke.phone.yy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYPlainModel;

import java.util.ArrayList;
import java.util.List;

public class ScreenPagerAdapter extends FragmentPagerAdapter {

    private UIPublicScreenFragment screenFragment;
    private ContributionFragment contributionFragment;
    private VipFragment vipFragment;
    private List<Fragment> fragments;

    public ScreenPagerAdapter(FragmentManager fm) {
        super(fm);
        screenFragment = new UIPublicScreenFragment();
        contributionFragment = new ContributionFragment();
        vipFragment = new VipFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(screenFragment);
        fragments.add(contributionFragment);
        fragments.add(vipFragment);
    }

    public void showChat(IYYChatModel message) {
        screenFragment.addMessage(message);
    }

    public void showFlowers(IYYFlowersModel flowersModel) {
        screenFragment.addFlowersMessage(flowersModel);
    }

    public void showMessages(ArrayList<IYYPlainModel> members) {
        screenFragment.addMembers(members);
    }

    public void showContributions(List<IYYConsumesModel> consumes) {
        contributionFragment.setConsumes(consumes);
    }

    public void addChat(IYYChatModel chat) {
        // Hands the chat to the public screen fragment's removeMessage.
        screenFragment.removeMessage(chat);
    }

    public void showGuardians(List<IYYGuardiansModel> guards) {
        vipFragment.addGuardians(guards);
    }

    public void showNobles(List<IYYNoblesModel> nobles) {
        vipFragment.addNobles(nobles);
    }

    public void showVips(List<Integer> list) {
        // Passes the list of integers to the VIP fragment's removeNobles.
        vipFragment.removeNobles(list);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps positions past the end, so position 4 returns the fragment at index 1;
        // positions within getCount are unchanged.
        return fragments.get(position % fragments.size());
    }
}
