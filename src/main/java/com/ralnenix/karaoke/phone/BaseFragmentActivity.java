/*
 * Hosts a stack of BaseFragment screens inside one activity and mirrors the support
 * FragmentManager back stack in its own LinkedList, so back presses and popToRoot know how deep
 * the navigation is. Pushing puts the fragment at the list head and commits a transaction into the
 * fragment_id container. Popping calls popBackStack and removes the list entry. onCreate seeds the
 * stack with the subclass's root fragment, or with the restored fragments after recreation, and
 * non-back key events go to the top fragment.
 */
package com.ralnenix.karaoke.phone;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralnenix.kalaok.R;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragmentActivity extends BaseActivity {
    /**
     * The head of the list is the visible fragment, because push, peek and pop all work on the
     * first element. Its size is meant to match the number of back-stack entries, since every
     * commit adds one.
     */
    private LinkedList<BaseFragment> fragmentStack = new LinkedList();

    /**
     * Every commit goes on the back stack, the root included, so one popBackStack per pop keeps
     * both stacks in step. commitAllowingStateLoss lets this run after state has been saved, but
     * the transaction may then be lost on restore. A fragment that is already added is not added
     * again, yet the back-stack entry is still recorded.
     */
    private synchronized void commitFragment(FragmentActivity activity, Fragment fragment, boolean isAddToBackStack) {
        if (fragment == null) return;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Slide animations are set only when animated is requested; the one-argument pushFragment
        // passes false and gets none.
        if (isAddToBackStack) {
            ft.setCustomAnimations(R.anim.slideinright, R.anim.slideoutleft, R.anim.slideinleft, R.anim.slideoutright);
        }
        if (!fragment.isAdded()) {
            ft.add(R.id.fragment_id, fragment);
        }

        ft.addToBackStack(null);
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses supply this; onCreate calls it only when no BaseFragment was restored, so it
     * should return a new instance.
     */
    protected abstract BaseFragment createRootFragment();

    /**
     * With one fragment left, the back stack is untouched and BaseActivity's back handling runs
     * instead. Otherwise popBackStack undoes the most recent transaction, while the list removes
     * the given fragment by identity.
     */
    protected  void popFragment(Fragment fragment)
    {
        if(fragmentStack.size()==1)
        {
            super.onKeyBack();
        }
        else if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing())
        {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
            fragmentStack.remove(fragment);
        }
    }


    public void pushFragment(BaseFragment fragment) {
        pushFragment(fragment, false);
    }

    public void pushFragment(BaseFragment fragment, boolean animated) {
        fragmentStack.push(fragment);
        commitFragment(this, fragment, animated);
    }

    /**
     * Pops size minus one entries, leaving only the bottom root; for example, 4 entries give 3
     * iterations. A top fragment with no live activity is dropped from the list and ends the loop
     * early. Exceptions are swallowed.
     */
    public void popToRoot() {
        try {

            if (fragmentStack.size() <= 1) {
                return;
            }
            int size = fragmentStack.size();
            for (int i = 0; i < size - 1; i++) {
                BaseFragment fragment = fragmentStack.peek();
                if (fragment != null) {
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        fragment.getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        fragmentStack.pop();
                        break;
                    }
                }
                fragmentStack.pop();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives root the fragment_id view id, which is the container that commitFragment adds
        // fragments into.
        root.setViewId(R.id.fragment_id);
        if (savedInstanceState != null) {
            // Fragments restored by the FragmentManager are taken back into the list in added order.
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof BaseFragment) {
                        fragmentStack.push((BaseFragment) f);
                    }
                }
            }
        }
        // A root is pushed only on a fresh start or when restoring found no BaseFragment, so
        // recreation does not add a second root.
        if (fragmentStack.isEmpty()) {
            pushFragment(createRootFragment());
        }
    }

    /**
     * A top fragment whose isAudioFocusEnabled returns true swallows the back press entirely.
     * Otherwise the last remaining fragment defers to BaseActivity, and deeper ones are popped
     * from both stacks. Any exception falls back to BaseActivity's handling.
     */
    @Override
    protected void onKeyBack() {
        try {
            if (fragmentStack.isEmpty() || fragmentStack.size() <= 0) {
                super.onKeyBack();
                return;
            }

            BaseFragment baseFragment = fragmentStack.peek();
            if (baseFragment == null) {
                return;
            }
            if (baseFragment.isAudioFocusEnabled()) return;
            if (fragmentStack.size() == 1) {
                super.onKeyBack();
                return;
            }

            baseFragment.getActivity().getSupportFragmentManager().popBackStack();
            fragmentStack.pop();

        } catch (Exception e) {
            super.onKeyBack();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through onKeyBack. Other keys go first to the
        // top fragment and then to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }

        if (fragmentStack.peek().handleKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {

        super.onRestoreInstanceState(savedInstanceState, persistentState);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
