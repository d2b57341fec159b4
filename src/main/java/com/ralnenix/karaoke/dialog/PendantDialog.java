/*
 * Shows a pendant info card: big and small images, a name, a description, a buy button and a time
 * tip. Only the nested Builder can create one. Its build method makes the dialog, fills each view
 * and shows it. Taps outside the card dismiss the dialog. The close button dismisses too. The buy
 * button passes the JSON stored in its tag to ToViewParams and then dismisses. The mode set by the
 * builder decides how updateTimeTip shows the tip views.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.lxw.dtl.scale.ScreenAdapter;

public class PendantDialog extends BaseDialog implements View.OnClickListener {
    private View rootView2;
    private ImageView bigImage;
    private ImageView smallImage;
    private TextView nameText;
    private TextView contentText;
    private TextView buyButton;
    private ImageView timeTipImage;
    private TextView timeTipText;
    private ImageView closeButton;
    /**
     * The builder itself is kept, and build() is called on it for each image load, so both images
     * share the same in-memory, on-disk, RGB_565 options.
     */
    DisplayImageOptions.Builder imageOptions;
    /**
     * Read only by updateTimeTip, so it must be set before that call, as Builder.build does.
     */
    int mode;
    /**
     * Kept so onClick can cast it to Activity for ToViewParams.
     */
    Context context;

    /**
     * Private, so the Builder is the only way to get a dialog. initViews runs here, so every view
     * field is set before any setter is called.
     */
    private PendantDialog(Context context, IUIBaseTitleView.TITLE title) {
        super(context, title);
        this.context=context;
        initViews();
    }

    private void setMode(int mode){
        this.mode=mode;
    }

    public void initViews() {
        imageOptions = new DisplayImageOptions.Builder();
        imageOptions.showImageOnLoading((Drawable) null).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
        // The view is inflated without a parent and then added to the content layout's native view
        // with wrap-content, centre-in-parent parameters.
        rootView2 = ScreenAdapter.inflateView(R.layout.dialog_user_pendant_info, (ViewGroup) null);
        contentLayout.getNativeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        android.widget.RelativeLayout.LayoutParams centered = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centered.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) contentLayout.getNativeView()).addView(rootView2, centered);
        // A null click listener still makes these card backgrounds clickable, so taps on the card
        // are consumed and do not reach the dismissing content layout.
        rootView2.findViewById(R.id.bg_layout).setOnClickListener(null);
        rootView2.findViewById(R.id.white_bg_layout).setOnClickListener(null);
        bigImage = (ImageView) rootView2.findViewById(R.id.pendant_big_img);
        smallImage = (ImageView) rootView2.findViewById(R.id.pendant_small_img);
        nameText = (TextView) rootView2.findViewById(R.id.pendant_info_name);
        contentText = (TextView) rootView2.findViewById(R.id.pendant_info_content);

        closeButton = (ImageView) rootView2.findViewById(R.id.pendant_close_img);
        closeButton.setOnClickListener(this);
        buyButton = (TextView) rootView2.findViewById(R.id.pendant_buy_btn);
        // Rounded radius 80 with the same colour used for fill and stroke, at stroke width 2.
        buyButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(80, 0xff2fb8fc, 2, 0xff2fb8fc));
        buyButton.setOnClickListener(this);
        timeTipImage = (ImageView) rootView2.findViewById(R.id.pendant_time_tip_img);
        timeTipText = (TextView) rootView2.findViewById(R.id.pendant_info_time_tip);
    }

    /**
     * Mode 0 always hides the text. The image becomes INVISIBLE when visibility is 2, otherwise
     * VISIBLE when type is 1, otherwise it keeps its layout state. For example, mode 0, type 1,
     * visibility 2 gives an invisible image. Mode 1 always shows the image and hides the text. Any
     * other mode changes nothing.
     */
    public void updateTimeTip(int timeTipType,int timeTipVisibility){
        if(mode==0) {
            timeTipText.setVisibility(View.GONE);
            if(timeTipVisibility ==2){
                timeTipImage.setVisibility(View.INVISIBLE);
            }else if(timeTipType==1){
                timeTipImage.setVisibility(View.VISIBLE);
            }
        }else if(mode==1){
            timeTipImage.setVisibility(View.VISIBLE);
            timeTipText.setVisibility(View.GONE);

        }
    }

    public void setBuyData(IJson json){
        // The tag is read back in onClick; a null here makes the buy button only dismiss.
        buyButton.setTag(json);
    }

    public void showBigImage(String url){
        ImageLoader.getInstance().displayImage(url,bigImage,imageOptions.build());
    }

    public void showSmallImage(String url){
        ImageLoader.getInstance().displayImage(url,smallImage,imageOptions.build());
    }

    public void setName(String name){
        nameText.setText(name);
    }

    public void setContent(String content){
        contentText.setText(content);
    }

    public void setBuyText(String text){
        buyButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.pendant_buy_btn){
            IJson json= (IJson) view.getTag();
            if(json!=null&&json.has("type")){
               // Runs only for JSON that has a "type" key, and it requires the dialog's context to
               // be an Activity, or the cast throws.
               ToViewParams.ToParse((Activity)context,json);
            }
            // Dismisses whether or not the JSON was handed on.
            dismiss();
        }else if(view.getId()==R.id.pendant_close_img){
            dismiss();
        }
    }

    public static class Builder {
        String bigImageUrl;
        String smallImageUrl;
        String name;
        String content;
        String buttonText;
        int mode;
        /**
         * No setter changes this, so every dialog built here uses USE_NOTIFICATION.
         */
        IUIBaseTitleView.TITLE title = IUIBaseTitleView.TITLE.USE_NOTIFICATION;
        PendantDialog dialog;

        int timeTipType;
        int timeTipVisibility;

        /**
         * Stays null unless setData is called, which leaves the buy button with nothing to pass
         * on.
         */
        IJson data=null;

        public Builder(Context context) {
            this.context = context;
        }

        Context context;

        public Builder setMode(int mode){
            this.mode=mode;
            return this;
        }

        public Builder setTimeTip(int type,int visibilty){
            this.timeTipType=type;
            this.timeTipVisibility=visibilty;
            return this;
        }

        public Builder setData(IJson data){
            this.data=data;
            return this;
        }

        public Builder setBigImageUrl(String url){
            bigImageUrl = url;
            return this;
        }

        /**
         * Calls setMode before updateTimeTip because the tip logic branches on mode. Each call
         * creates and shows a new dialog, keeping only the latest one in the dialog field. Unset
         * strings and URLs are passed on as null.
         */
        public PendantDialog build() {
            dialog = new PendantDialog(context, title);
            dialog.setMode(mode);
            dialog.showBigImage(bigImageUrl);
            dialog.showSmallImage(smallImageUrl);
            dialog.setName(name);
            dialog.setContent(content);
            dialog.setBuyText(buttonText);
            dialog.updateTimeTip(timeTipType,timeTipVisibility);
            dialog.setBuyData(data);
            dialog.show();
            return dialog;
        }

        public Builder setSmallImageUrl(String url) {
            smallImageUrl = url;
            return this;
        }

        public Builder setName(String str) {
            name = str;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setButtonText(String text) {
            buttonText = text;
            return this;
        }
    }
}
