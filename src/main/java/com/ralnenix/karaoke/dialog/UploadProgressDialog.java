/*
 * Upload progress dialog built in code: an 864-wide card holds a progress section, an uploaded
 * section in the same slot, an optional ad area and a bottom button row. setProgress shows the
 * progress section with cancel, and showUploadedTitle swaps in the uploaded section with confirm.
 * Both buttons dismiss before calling the ButtonListener. showWithAd requests a save-media ad and
 * grows or shrinks the card through updateLayoutForAd as ad callbacks arrive. Plain show and
 * dismiss always collapse it to the no-ad height.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdListener;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.ColorPalette;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.log.Logger;
import com.brabevel.adloader.AdComment;
import com.brabevel.adloader.AdLoaderDispatcher;
import com.brabevel.adloader.AdType;

/**
 * 上传进度dialog
 */
public class UploadProgressDialog extends BaseDialog {
    private UIRelativeLayout progressLayout;
    private UITextView percentText;
    SeekBarWidget progressBar;
    private UIRelativeLayout adContainer;
    DividerView divider;
    private UITextView cancelButton;
    private UITextView confirmButton;
    private ButtonListener buttonListener;
    /**
     * Format for the percentage, loaded from a resource in the constructor and replaceable through
     * setProgressFormat; it receives the percent as a String argument.
     */
    private String progressFormat = "";
    private UIRelativeLayout contentLayout13;
    /**
     * Height of the ad area. The card adds 332 for the progress slot and 173 for divider plus
     * button row, so 533 + 332 + 173 = 1038 with an ad.
     */
    private int contentHeight = 533;
    private UIRelativeLayout uploadedLayout;
    private UITextView homepageText;
    Context context;
    AdLoaderDispatcher adLoader;
    public UploadProgressDialog(Context context) {
        super(context,
                IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        this.context=context;

        progressFormat = getContext().getResources().getString(R.string.scz_num);

        contentLayout.setBackgroundColor(0x7F000000);
        contentLayout13 = new UIRelativeLayout(context);
        contentLayout13.setViewId(32);
        // The starting size includes the ad area, but show and showWithAd recompute it before the
        // dialog appears.
        contentLayout13.setSize( 864, contentHeight + 332 + 173);
        contentLayout13.setBackground(ResourceUtil.createBackground(context, -1, 0, 0, 84));
        contentLayout.addChildWithRule(contentLayout13,13);

        progressLayout=new UIRelativeLayout(context);
        progressLayout.setViewId(33);
        progressLayout.setSize(800, 332);
        contentLayout13.addChildWithRule(progressLayout,14);

        percentText = new UITextView(context);
        percentText.setViewId(34);
        percentText.setText(getContext().getResources().getString(R.string.scz));
        percentText.setSize(-2,-2);
        TextStyler.applyStyle(percentText,22);
        progressLayout.addChildWithRule(percentText,13);

        progressBar=new SeekBarWidget(context);
        progressBar.setBounds(96 , 32 , -1 , 6);
        progressBar.setThumbSize(96);//设置滑块大小
        progressBar.setBackgroundColor(0xFFdddddd);//设置底部条没有进度的背景色
        progressBar.setProgressColors(ColorPalette.createStateColors(0xFFdddddd , 0xFFdddddd , 0xFF2FB8FC));//设置进度条颜色
        progressLayout.addChildWithRules(progressBar,-1,3,percentText.getViewId());

        uploadedLayout=new UIRelativeLayout(context);
        uploadedLayout.setViewId(33);
        uploadedLayout.setSize(800, 332);
        // Starts hidden because it shares the 800x332 slot with the progress section, and the two
        // are toggled in setProgress and showUploadedTitle.
        uploadedLayout.setVisibility(View.GONE);
        contentLayout13.addChildWithRule(uploadedLayout,14);

        IUIImageView uploadedImage = new UIImageView(this.context);
        uploadedImage.setViewId(656);
        uploadedImage.setBounds(0,80,72,72);
        uploadedImage.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
        uploadedLayout.addChildWithRule(uploadedImage,14);

        homepageText = new UITextView(this.context);
        homepageText.setViewId(34);
        homepageText.setBounds(0, 60, -2, -2);
        TextStyler.applyStyle(homepageText,22);
        uploadedLayout.addChildWithRules(homepageText, 14, 3, uploadedImage.getViewId());

        adContainer=new UIRelativeLayout(context);
        adContainer.setViewId(666);
        // Starts at y 328 and is 533 tall, ending at 861, just above the divider drawn at 332 +
        // 533 = 865.
        adContainer.setBounds(0, 328, 854, contentHeight);
        contentLayout13.addChildWithRule(adContainer,14);


        divider=new DividerView(context);
        divider.setViewId(35);
        divider.setBackgroundColor(0xFFdddddd);
        divider.setBounds(0, 332+contentHeight, -1, 1);

        contentLayout13.addChild(divider);

        UILinearLayout btnlayout2 = new UILinearLayout(context);
        btnlayout2.setViewId(36);
        btnlayout2.setSize(-1, 172);
        // This 172-tall row plus the 1-pixel divider make up the 173 added below the content.
        contentLayout13.addChildWithRules(btnlayout2,-1 ,12, contentLayout13.getViewId());

        cancelButton = new UITextView(context);
        cancelButton.setViewId(37);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setSize(-1, -1);
        TextStyler.applyStyle(cancelButton,16);
        cancelButton.setText(ResourceUtil.getString(R.string.ty_qx));
        btnlayout2.addChildWeighted(cancelButton, 1, Gravity.CENTER);
        cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				// Dismiss runs first, clearing the ad and collapsing the card, then the listener,
				// if set, is told; with none the button only closes the dialog.
				dismiss();
                if (buttonListener != null) {
                	buttonListener.onCancel(v);
                }
			}
		});


        confirmButton = new UITextView(context);
        confirmButton.setViewId(39);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setSize(-1, -1);
        confirmButton.setText(ResourceUtil.getString(R.string.ty_qd));
        // Stays hidden until showUploadedTitle, so while progress is shown only cancel is offered.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {

			@Override
			public void onClick(IUIViewBase v) {
				dismiss();
                if (buttonListener != null) {
                    buttonListener.onConfirm(v);
                }
			}
		});
        TextStyler.applyStyle(confirmButton,16);
        btnlayout2.addChildWeighted(confirmButton, 1, Gravity.CENTER);
    }

    /**
     * With an ad the card is 533 + 505 = 1038 tall and the divider sits at 865. Without one the
     * card shrinks to 505, the divider returns to 332 and the ad area is hidden.
     */
    private void updateLayoutForAd(boolean hasAd) {
        if (hasAd) {
            contentLayout13.setSize( 864, contentHeight + 505);
            divider.setBounds(0, 332+contentHeight, -1, 1);
            adContainer.setVisible(true);
        }else{
            contentLayout13.setSize(864, 505);
            adContainer.setVisible(false);
            divider.setBounds(0, 332, -1, 1);
        }
    }

    public void setProgress(long max, double position) {
        // Both values are narrowed to int for the bar: a long max above Integer.MAX_VALUE keeps
        // only its low 32 bits, while the double position saturates at the int range.
        progressBar.setMaxProgress((int) max);
        progressBar.setCurrentProgress((int) position);
        // Flooring means max 200 and position 199 give 99.5, shown as 99, so 100 appears only once
        // position reaches max. A max of 0 makes the quotient infinite or NaN, which the cast
        // turns into Integer.MAX_VALUE or 0.
        int percent = (int) Math.floor((double) position / max * 100);
        // If the uploaded section was showing, the sections and buttons are swapped back; when
        // progress is already visible nothing changes here.
        if (progressLayout.getVisibility()==View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);//没走完 显示进度
            uploadedLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);  //把取消按钮置为可见
            confirmButton.setVisible(false);
        }

        Logger.i("setDuration_____max", "max==========：" + max);
        Logger.i("setDuration_____position", "position==========：" + position);

        percentText.setText( String.format(progressFormat, String.valueOf(percent)) );
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setProgressFormat(String progressFormat) {
        this.progressFormat = progressFormat;
    }

    /**
     * An ad is requested only when asked for and the close-save-media flag in AdConfig is unset;
     * onAdClose sets that flag, so later calls skip ads.
     */
    public void showWithAd(boolean hasAd) {

        final AdConfig adConfig=AdConfig.getAdConfig();

        if (hasAd && (!adConfig.isCloseSaveMedia())) {
            // A new loader replaces any earlier one in adLoader, and its callbacks resize the card
            // when the ad shows, fails or is closed.
            adLoader=new AdLoaderDispatcher(context, new TlkgAdListener() {
                @Override
                public void onAdClose(ViewGroup adContainer, Object extra) {
                    // Closing marks save-media ads as closed, collapses the ad area and destroys
                    // the loader.
                    adConfig.setCloseSaveMedia(true);
                    super.onAdClose(adContainer, extra);
                    updateLayoutForAd(false);
                    if(adLoader!=null) {
                        adLoader.destroy();
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    updateLayoutForAd(false);
                }

                @Override
                public void onAdShow(final String channel, final String adID) {
                    updateLayoutForAd(true);
                    super.onAdShow(channel, adID);
                }

                @Override
                public void onAdClick(final String channel, final String adID) {
                    super.onAdClick(channel, adID);
                }

                @Override
                public void onAdDismissed(ViewGroup arg0, Object arg1) {

                }


            });

            // With no ad entry for SAVEMEDIA, the card collapses as if no ad was asked for.
            AdComment adComment=AdConfig.getAdConfig().getAdComment(AdType.SAVEMEDIA);
            if (adComment != null) {
                adLoader.showAd(adComment, (RelativeLayout) adContainer.getView());
            }else {
                updateLayoutForAd(false);
            }
        }else {
            updateLayoutForAd(false);
        }
        // Calls the parent show directly, because the overriding show() would run
        // updateLayoutForAd(false) and undo the ad layout set up above.
        super.show();
    }

    /**
     * Switches to the uploaded message and confirm button. The text is the homepage name in 《》
     * followed by the uploaded-homepage string, and a null name is printed as null.
     */
    public void showUploadedTitle(String homepage) {

        if (progressLayout.getVisibility()==View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);//走完后
            uploadedLayout.setVisibility(View.VISIBLE);   //上传成功
            cancelButton.setVisibility(View.GONE);  //隐藏取消按钮
            confirmButton.setVisibility(View.VISIBLE);
        }

        // Cancel is hidden even when the swap above was skipped because the progress section was
        // already gone.
        cancelButton.setVisibility(View.GONE);

        homepageText.setText( "《"+homepage+"》 "+ ResourceUtil.getString(R.string.ty_uploaded_homepage));

    }

    @Override
    public void dismiss() {
    	// Every dismiss removes the ad views and collapses the card, so a dialog shown again
    	// starts without the old ad.
    	adContainer.clearViews();
        updateLayoutForAd(false);
        super.dismiss();
    }

    @Override
    public void show() {
        // Plain show never displays an ad and fixes the card at the 505 no-ad height.
        updateLayoutForAd(false);
        super.show();
    }

    /**
     * Callbacks for the two buttons, each called with the pressed view after the dialog has been
     * dismissed.
     */
    public interface ButtonListener {
        public void onCancel(IUIViewBase v);
        public void onConfirm(IUIViewBase v);
    }
}
