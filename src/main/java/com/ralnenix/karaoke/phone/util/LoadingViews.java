/*
 * Builds placeholder views for empty, failed and loading states, and gives three kinds of list
 * their pull-to-refresh visuals. The static factories create one of the nested views, set its
 * text, retry visibility and icon through the IUIEmptyView or IUILoadingView interface, then set
 * the button text through a cast. LoadingView and AnimatedLoadingView each hold an icon image and
 * a text in a relative layout, and only AnimatedLoadingView starts or stops an AnimationDrawable
 * icon from setLayoutWeight. EmptyView and RetryEmptyView extend those two bases and add a retry
 * button. Each setupRefresh overload builds looping frame animations and makes two setup calls on
 * its list.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.PullRefreshListLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.util.TextStyler;

public class LoadingViews {
    /**
     * Shorthand for createEmptyView with the do_try string as button text, the same text
     * EmptyView's constructor already puts on the button.
     */
    public static IUIEmptyView createDefaultEmptyView(Context appContext, CharSequence loadingText, boolean isRetry) {
        return createEmptyView(appContext, loadingText, isRetry, ResourceUtil.getString(R.string.do_try));
    }

    /**
     * The icon is set by resource id, which leaves the view's icon field unset, so getLoadingIcon
     * on the result returns null and setLayoutWeight has no animation to start or stop.
     */
    public static IUIEmptyView createEmptyView(Context context, CharSequence loadingText, boolean isRetry, CharSequence button) {
        // Created as EmptyView, so the later cast for setButtonText always succeeds.
        IUIEmptyView emptyView = new EmptyView(context);
        emptyView.setLoadingText(loadingText);
        emptyView.setRetryVisible(isRetry);
        emptyView.setLoadingIconRes(R.drawable.k40_tongyong_tstp_wlbt);
        ((EmptyView) emptyView).setButtonText(button);

        return emptyView;
    }

    /**
     * Like createEmptyView but built on the static LoadingView base, with the icon given by the
     * caller as a resource id and the button text taken from buttonText.
     */
    public static IUIEmptyView createRetryEmptyView(Context context, CharSequence loadingText, boolean isRetry, CharSequence buttonText, int iconId) {
        IUIEmptyView emptyView = new RetryEmptyView(context);
        emptyView.setLoadingText(loadingText);
        emptyView.setRetryVisible(isRetry);
        emptyView.setLoadingIconRes(iconId);
        ((RetryEmptyView) emptyView).setButtonText(buttonText);
        return emptyView;
    }

    /**
     * Static placeholder: the icon and text sit in a relative layout that is the first child of a
     * vertical container, and this class never starts or stops the icon.
     */
    static class LoadingView extends UILinearLayout implements IUILoadingView {
        protected UITextView text;
        protected UIImageView image;
        protected Drawable icon;

        public LoadingView(Context context) {
            super(context);
            this.setVertical(true);

            UIRelativeLayout layout = new UIRelativeLayout(context);
            layout.setSize(-2, -2);
            this.addChild(layout, 0, 17);
            image = new UIImageView(context);
            // The text is placed against the image by passing image.getId(), so the image gets its
            // view id and is added before the text.
            image.setViewId(100);
            image.setSize(180, 180);
            image.setImageResource(R.drawable.k40_tongyong_tstp_wlbt);
            layout.addChild(image, 13);

            text = new UITextView(context);
            text.setPadding(0, 96, -2, -2);
            TextStyler.applyStyle(text, 3);
            layout.addChild(text, -1, 3, image.getId(), 14, layout.getId());
        }

        @Override
        public void setLoadingIconRes(int loadingIconRes) {
            image.setImageResource(loadingIconRes);
        }

        @Override
        public void setLoadingIcon(Drawable loadingIconDrawable) {
            icon = loadingIconDrawable;
            image.setImageDrawable(loadingIconDrawable);
        }

        @Override
        public void setLoadingText(CharSequence loadingText) {
            text.setText(loadingText);
        }

        @Override
        public Drawable getLoadingIcon() {
            return icon;
        }
    }

    /**
     * Same icon-and-text pair as LoadingView, placed with different arguments, and able to drive
     * an AnimationDrawable icon; createLoadingView and EmptyView build on it.
     */
    static class AnimatedLoadingView extends UILinearLayout implements IUILoadingView {
        protected UITextView text;
        protected UIImageView image;
        protected Drawable icon;

        public AnimatedLoadingView(Context context) {
            super(context);
            this.setVertical(true);
            UIRelativeLayout layout = new UIRelativeLayout(context);
            layout.setSize(-2, -2);
            this.addChild(layout, 0, 1);

            image = new UIImageView(context);
            image.setSize(180, 180);
            image.setImageResource(R.drawable.k40_tongyong_tstp_wlbt);
            layout.addChild(image, 15);

            text = new UITextView(context);
            text.setPadding(192, 0, -2, -2);
            TextStyler.applyStyle(text, 3);
            layout.addChild(text, 15);
        }

        @Override
        public void setLoadingIconRes(int loadingIconRes) {
            image.setImageResource(loadingIconRes);
        }

        @Override
        public void setLoadingIcon(Drawable loadingIconDrawable) {
            this.icon = loadingIconDrawable;
            image.setImageDrawable(loadingIconDrawable);
        }

        @Override
        public void setLoadingText(CharSequence loadingText) {
            text.setText(loadingText);
        }

        @Override
        public Drawable getLoadingIcon() {
            return this.icon;
        }

        @Override
        public void setLayoutWeight(int weight) {
            super.setLayoutWeight(weight);
            // The instanceof check leaves a plain Drawable icon, or an icon set only through
            // setLoadingIconRes, with just the weight change, since the icon field holds no
            // AnimationDrawable then.
            if (icon instanceof AnimationDrawable) {
                if (weight == 0) {
                    ((AnimationDrawable) icon).start();
                } else {
                    ((AnimationDrawable) icon).stop();
                }
            }
        }
    }

    /**
     * Empty-state view on the AnimatedLoadingView base, so it inherits the weight-driven
     * animation; its retry button comes after the icon and text layout.
     */
    static class EmptyView extends AnimatedLoadingView implements IUIEmptyView {
        protected UITextView button;

        public EmptyView(Context context) {
            super(context);

            // The button starts with the do_try text; the factories overwrite it through
            // setButtonText.
            button = new UITextView(context);
            TextStyler.applyStyle(button, 5);
            button.setPadding(0, 48, 460, 104);
            button.setText(ResourceUtil.getString(R.string.do_try));
            button.setElevation(17);
            // The background is a state drawable built from two gradient drawables that differ
            // only in fill color.
            button.setBackground(ResourceUtil.createStateDrawable(
                    ResourceUtil.createGradientDrawable(context, 0xFF2FB8FC, 0, 0, 90),
                    ResourceUtil.createGradientDrawable(context, 0xFF289DD6, 0, 0, 90)
            ));
            // Added to the outer vertical container after the base constructor added the icon
            // layout, so the button comes second.
            this.addChild(button, 0, 1);
        }

        /**
         * These overrides repeat the inherited behavior, so the rule about the icon field holds
         * here too.
         */
        @Override
        public void setLoadingIconRes(int loadingIconRes) {
            image.setImageResource(loadingIconRes);
        }

        @Override
        public void setLoadingIcon(Drawable loadingIconDrawable) {
            this.icon = loadingIconDrawable;
            image.setImageDrawable(loadingIconDrawable);
        }

        @Override
        public void setLoadingText(CharSequence loadingText) {
            text.setText(loadingText);
        }

        @Override
        public void setRetryVisible(boolean isVisible) {
            button.setVisible(isVisible);
        }

        @Override
        public void setRetryBtnClickListener(IUIViewBase.OnClickListener rebtryClickListener) {
            button.setOnClickListener(rebtryClickListener);
        }

        /**
         * Overwrites the do_try text from the constructor; the factories call it right after
         * creating the view.
         */
        public void setButtonText(CharSequence charSequence) {
            button.setText(charSequence);
        }

        @Override
        public Drawable getLoadingIcon() {
            return icon;
        }
    }
    /**
     * Retry view on the static LoadingView base: same button styling as EmptyView, but without
     * animation control, since LoadingView does not override setLayoutWeight.
     */
    static class RetryEmptyView extends LoadingView implements IUIEmptyView {

        protected UITextView button;

        public RetryEmptyView(Context context) {
            super(context);
            button = new UITextView(context);
            TextStyler.applyStyle(button, 5);
            button.setPadding(0, 48, 460, 104);
            button.setText(ResourceUtil.getString(R.string.do_try));
            button.setElevation(17);
            button.setBackground(ResourceUtil.createStateDrawable(
                    ResourceUtil.createGradientDrawable(context, 0xFF2FB8FC, 0, 0, 90),
                    ResourceUtil.createGradientDrawable(context, 0xFF289DD6, 0, 0, 90)
            ));
            // As in EmptyView, the button is appended after the base's icon layout in the vertical
            // container.
            this.addChild(button, 0, 1);
        }

        @Override
        public void setLoadingIconRes(int loadingIconRes) {
            image.setImageResource(loadingIconRes);
        }

        @Override
        public void setLoadingIcon(Drawable loadingIconDrawable) {
            this.icon = loadingIconDrawable;
            image.setImageDrawable(loadingIconDrawable);
        }

        @Override
        public void setLoadingText(CharSequence loadingText) {
            text.setText(loadingText);
        }

        @Override
        public void setRetryVisible(boolean isVisible) {
            button.setVisible(isVisible);
        }

        @Override
        public void setRetryBtnClickListener(IUIViewBase.OnClickListener rebtryClickListener) {
            // The constructor always assigns the button, so this check passes on any constructed
            // view.
            if (button != null) {
                button.setOnClickListener(rebtryClickListener);
            }
        }

        public void setButtonText(CharSequence charSequence) {
            button.setText(charSequence);
        }

        @Override
        public Drawable getLoadingIcon() {
            return icon;
        }
    }

    /**
     * Same as the five-argument overload but with the k40_tongyong_tstp_wlbt icon, which
     * LoadingView's constructor already shows.
     */
    public static IUIEmptyView createRetryEmptyView(Context context, CharSequence loadingText, boolean isRetry, CharSequence buttonText){
        IUIEmptyView emptyView = new RetryEmptyView(context);
        emptyView.setLoadingText(loadingText);
        emptyView.setRetryVisible(isRetry);
        emptyView.setLoadingIconRes(R.drawable.k40_tongyong_tstp_wlbt);
        ((RetryEmptyView) emptyView).setButtonText(buttonText);
        return emptyView;
    }
    /**
     * The icon is set through setLoadingIcon, so getLoadingIcon returns the animation and
     * setLayoutWeight(0) can start it; nothing here calls start().
     */
    public static IUILoadingView createLoadingView(Context context, CharSequence loadingText) {
        IUILoadingView loadingView = new AnimatedLoadingView(context);
        loadingView.setLoadingText(loadingText);

        // Eight frames of 100 ms each make one 800 ms cycle, and setOneShot(false) repeats it
        // until it is stopped.
        AnimationDrawable frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_1), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_2), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_3), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_4), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_5), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_6), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_7), 100);
        frameAnimation.addFrame(context.getResources().getDrawable(R.drawable.k40_tongyong_dtt_8), 100);
        frameAnimation.setOneShot(false);
        // Kept in the icon field as an AnimationDrawable, which is what the instanceof check in
        // setLayoutWeight looks for.
        loadingView.setLoadingIcon(frameAnimation);
        return loadingView;
    }

	/**
	 * Makes two setRefreshView calls on the same list: the first with the pulltorefresh,
	 * being_update and release_update labels and true, the second with the zzjz string in all
	 * three label slots and false.
	 */
	public static void setupRefresh(RecycleViewWithData listView) {
		{
            // Six frames at 100 ms each give a 600 ms cycle, repeated by setOneShot(false).
            AnimationDrawable frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_1), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_2), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_3), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_4), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_5), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_6), 100);
            frameAnimation.setOneShot(false);

			listView.setRefreshView(ResourceUtil.getString(R.string.pulltorefresh), ResourceUtil.getString(R.string.being_update),
			        ResourceUtil.getString(R.string.release_update), frameAnimation,
					listView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_ndsslyp),true);
		}
		{
            // A separate AnimationDrawable for the second call, so the two calls never share one
            // drawable instance.
            AnimationDrawable frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_1), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_2), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_3), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_4), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_5), 100);
            frameAnimation.addFrame(listView.getContext().getResources().getDrawable(
                    R.drawable.k40_tongyong_load_6), 100);
            frameAnimation.setOneShot(false);
			listView.setRefreshView(ResourceUtil.getString(R.string.zzjz),
					ResourceUtil.getString(R.string.zzjz),
					ResourceUtil.getString(R.string.zzjz), frameAnimation ,
					listView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_ndsslyp), false);
					}
	}

	/**
	 * Same two-step setup as the RecycleViewWithData overload, but through setLabels and with the
	 * Context reached through getNativeView().
	 */
	public static void setupRefresh(PullRefreshListLayout listView) {
		{
            AnimationDrawable frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_1), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_2), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_3), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_4), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_5), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_6), 100);
            frameAnimation.setOneShot(false);
			listView.setLabels(ResourceUtil.getString(R.string.pulltorefresh), ResourceUtil.getString(R.string.being_update),
					ResourceUtil.getString(R.string.release_update), frameAnimation,
					listView.getNativeView().getContext().getResources().getDrawable(R.drawable.k40_tongyong_ndsslyp), true);
		}
		{
            // A fresh animation again, not the one handed to the first setLabels call.
            AnimationDrawable frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_1), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_2), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_3), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_4), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_5), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_6), 100);
            frameAnimation.setOneShot(false);
			listView.setLabels(ResourceUtil.getString(R.string.zzjz),
					ResourceUtil.getString(R.string.zzjz),
					ResourceUtil.getString(R.string.zzjz), frameAnimation,
					listView.getNativeView().getContext().getResources().getDrawable(R.drawable.k40_tongyong_ndsslyp), false);
		}
	}

	/**
	 * Same two-step setup once more, this time through setEmptyContent on an
	 * IUIRecyclerViewWithData, with resources reached through getNativeView().
	 */
	public static void setupRefresh(IUIRecyclerViewWithData listView) {
		{
            AnimationDrawable frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_1), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_2), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_3), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_4), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_5), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_6), 100);
            frameAnimation.setOneShot(false);


			listView.setEmptyContent(ResourceUtil.getString(R.string.pulltorefresh), ResourceUtil.getString(R.string.being_update),
					ResourceUtil.getString(R.string.release_update), frameAnimation,
					listView.getNativeView().getContext().getResources().getDrawable(R.drawable.k40_tongyong_ndsslyp), true);
		}
		{
            // Second fresh frame loop, for the setEmptyContent call that uses the zzjz string for
            // all three labels and false.
            AnimationDrawable frameAnimation = new AnimationDrawable();
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_1), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_2), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_3), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_4), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_5), 100);
            frameAnimation.addFrame(listView.getNativeView().getContext().getResources()
                    .getDrawable(R.drawable.k40_tongyong_load_6), 100);
            frameAnimation.setOneShot(false);

			listView.setEmptyContent(ResourceUtil.getString(R.string.zzjz),
					ResourceUtil.getString(R.string.zzjz),
					ResourceUtil.getString(R.string.zzjz), frameAnimation,
					listView.getNativeView().getContext().getResources().getDrawable(R.drawable.k40_tongyong_ndsslyp), false);
		}
	}
}
