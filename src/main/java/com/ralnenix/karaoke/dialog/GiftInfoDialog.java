/*
 * Shows the details of one gift or gift bag in a centered dialog, lets the user pick a quantity,
 * and then either buys it or hands it to a send-gift page. bindGiftInfo labels the button for
 * buying and fetches details through the gift business, filling either the bag section (a
 * horizontal RecyclerView of contents) or the single-gift price rows. bindGift fills the same
 * views from a model the user already owns, for sending. The quantity lives in both buyNumsText
 * and buyNum, and its upper bound is stored as the minus button's tag; the plus and minus buttons,
 * the bottom number-entry dialog and its TextWatcher all read and write these. The buy button
 * checks login before calling confirmBuy or sendGift, and purchase outcomes go to the
 * GiftBuyListener.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IBuyGiftResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftInfo;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler for the arrows, the counter buttons, the number label, the close
 * button and the buy button; onClick dispatches on view id.
 */
public class GiftInfoDialog extends com.ralnenix.karaoke.dialog.BaseDialog implements View.OnClickListener{

    /**
     * Callbacks for a purchase started by confirmBuy. On success, onBuySuccess gets the quantity
     * bought and then onBuyResult gets the server result; on failure, onBuyError gets the message
     * and the parsed error code.
     */
    public interface GiftBuyListener {
        void onBuyResult(IBuyGiftResult result);

        void onBuyError(String error, int errorCode);

        void onBuySuccess(int nums);
    }

    /**
     * May be null. Every callback site checks for null, so a purchase still runs when no listener
     * is set; only the notification is skipped.
     */
    GiftBuyListener listener;

    private ImageView giftImg;
    private ImageView closeButton;
    private LinearLayout infoLayout;
    private TextView giftNameText;
    private TextView infoName;
    private TextView salesTime;
    private LinearLayout salesPriceLayout;
    private ImageView salesPriceIcon;
    private TextView salesPriceText;
    private RelativeLayout originalPriceLayout;
    private TextView originalPriceText;
    private TextView originalPriceSecond;
    private ImageView originalPriceIcon;
    private ImageView originalPriceIconSecond;
    private TextView priceLine;
    private LinearLayout numLayout;
    private ImageView buyMinusBtn;
    private ImageView buyPlusBtn;
    private TextView buyNumsText;
    private TextView buyButton;
    private TextView numTitleText;

    /**
     * Id of the bound gift, passed to getGiftInfo, buyGift and the send page. It stays -1 until
     * bindGift or bindGiftInfo runs.
     */
    private int giftId = -1;

    /**
     * Only set by bindGift and only read by sendGift, so it is meaningful only in the sending
     * flow.
     */
    private int boxId;

    private String giftName;

    /**
     * Backing list handed to the adapter at construction; handleGiftInfo later replaces the
     * adapter data with the bag contents through setNewData.
     */
    private ArrayList<ILiveGiftModel> gifts = new ArrayList<>();

    /**
     * Checked by onClick, increaseBuyNum, showNumsDialog and the TextWatcher. In mode 1 the count
     * is capped by the owned amount in buyMinusBtn's tag; in mode 0 it is capped by maxNum.
     */
    private int mode;   //0 买礼物   1 赠送礼物

    /**
     * Last text the TextWatcher accepted from the number editor. The editor's confirm button
     * copies it into buyNumsText; an empty value means no valid entry.
     */
    private String numsInput;

    /**
     * Mirrors buyNumsText. Handlers re-read the label before changing it, and confirmBuy and
     * sendGift use this field, so both must be kept in step.
     */
    private int buyNum = 1;

    /**
     * Pay type of the gift being bought. confirmBuy shows the K-coin unit for 0 and 4 and the
     * diamond unit for any other value.
     */
    private int payType;

    /**
     * Price of one item, used only for the total in confirmBuy. bindGiftInfo sets it right away
     * from the list model, so a purchase confirmed before the details arrive still has a price;
     * handleGiftInfo may then overwrite it for single gifts.
     */
    private int unitPrice;

    String endTime;

    private View dialogView;

    /**
     * Upper bound for the buy count, and the initial tag of buyMinusBtn. bindGift replaces that
     * tag with the owned count.
     */
    private final int maxNum = 9999;

    private RecyclerView bagRecycler;

    private LinearLayout bagLayout;

    private TextView bagContent;

    private LinearLayout bagLeft;

    private LinearLayout bagRight;

    /**
     * Wraps the hosting Activity. The constructor casts the Context, so the dialog must be created
     * with an Activity.
     */
    ActivityPageSwitcher giftSender;

    boolean isLogin;

    /**
     * Index of the last fully visible bag item. The scroll listener writes it and the left and
     * right arrow handlers step it to choose a scroll target.
     */
    private int lastVisiblePos;

    private GiftListAdapter adapter;

    private Context context;

    /**
     * Renders one entry of a gift bag: image, name, price with a currency icon, and the count.
     */
    private class GiftListAdapter extends BaseQuickAdapter<ILiveGiftModel, BaseViewHolder> {
        public GiftListAdapter(int layoutResId, List<ILiveGiftModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Inflates through ScreenAdapter with no parent instead of the default inflation, so
            // item views get ScreenAdapter's scaling.
            return ScreenAdapter.inflateView(layoutResId, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ILiveGiftModel item) {
            // The image view is toggled with setGone and loaded only when the item has an image
            // URL; items without one skip loading.
            if (!TextUtils.isEmpty(item.getImage())) {
                helper.setGone(R.id.git_info_item_img,true);
                ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) helper.getView(R.id.git_info_item_img), imageOptions.build());
            }
            helper.setText(R.id.git_info_item_name,item.getName());
            // Limit type 2 (timed sale, per the inline note) shows the discount price; every other
            // type shows the regular price.
            if (item.getLimitType() == 2) {//限时抢购
                helper.setText(R.id.git_info_item_price,String.valueOf(item.getDiscountPrice()));
            } else {
                helper.setText(R.id.git_info_item_price,String.valueOf(item.getPrice()));
            }

            Drawable drawable = null;
            // Here pay type 0 gets the K-coin icon and every other type gets the diamond icon;
            // this differs from bindGift, which also treats 4 and 5 specially.
            if (item.getPayType() == 0) {
                drawable = mContext.getResources().getDrawable(R.drawable.k40_zb_lw_kb_xiao);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.k40_zb_lw_zs_xiao);
            }
            if (drawable != null) {
                // setCompoundDrawables needs explicit bounds, so the icon's intrinsic size is
                // scaled through ScreenAdapter and offset 2 from the top before it is placed right
                // of the price text.
                drawable.setBounds(0, 2, ScreenAdapter.scale(drawable.getMinimumWidth()), ScreenAdapter.scale(drawable.getMinimumHeight()));
                TextView priceTxt = (TextView) helper.getView(R.id.git_info_item_price);
                priceTxt.setCompoundDrawables(null, null, drawable, null);
            }
            helper.setText(R.id.gift_info_item_count,"x"+item.getNum());
        }
    }

    public void setListener(GiftBuyListener listener) {
        this.listener = listener;
    }

    /**
     * Validates each edit in the number dialog and keeps numsInput at the last accepted value; it
     * is attached in createNumsDialog.
     */
    TextWatcher numsTextWatcher;

    private Dialog numsDialog;

    View numsView;

    private EditText numsEdit;

    private TextView numsConfirmBtn;

    /**
     * Two-element array reused by the global-layout listener for getLocationOnScreen, so no array
     * is allocated on each layout pass.
     */
    int[] location;

    /**
     * Shared options builder: no placeholder while loading, memory and disk caching, RGB_565
     * bitmaps and EXIF orientation. build() is called at each display site.
     */
    DisplayImageOptions.Builder imageOptions;

    public GiftInfoDialog(final Context context) {
        super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        location = new int[2];
        // Calls to setText inside afterTextChanged run this watcher again on the new text, so a
        // clamped or cleared value is validated and stored on that nested pass.
        numsTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s == null) {
                        return;
                    }
                    // Clearing the field empties numsInput, so confirming afterwards resets the
                    // count to 1.
                    if (s.length() == 0) {
                        numsInput = "";
                    } else if (s.length() <= 4 && s.length() > 0) {
                        // Rejects a leading zero: for "05", the toast shows and the field is
                        // cleared, which re-enters the watcher with empty text.
                        if (numsEdit.getText().toString().trim().indexOf('0') == 0) {
                            Toasts.showToast(GiftInfoDialog.this, context.getResources().getString(R.string.restart_gift_nums), 172);
                            numsInput = "";
                            numsEdit.setText(numsInput);
                        } else if (mode == 1 && (Integer.valueOf(s.toString()) > (Integer) buyMinusBtn.getTag())) {
                            Toasts.showToast(GiftInfoDialog.this, "您只有" + (Integer) buyMinusBtn.getTag() + "个礼物哦", 172);
                            numsEdit.setText(String.valueOf((Integer) buyMinusBtn.getTag()));
                            numsEdit.setSelection(String.valueOf(((Integer) buyMinusBtn.getTag())).length());
                        } else {
                            numsInput = s.toString();
                        }
                        // Keeps the cursor at the end of the accepted text after any rewrite.
                        numsEdit.setSelection(numsInput.length());
                    } else {
                        if (s.length() <= 4) {
                            return;
                        }
                        // Reached only when the text is longer than four characters. In buy mode
                        // the tag is 9999, so "12345" is replaced by "9999"; in send mode it is
                        // replaced by the owned count. Otherwise the previous accepted text is
                        // restored.
                        if (Integer.valueOf(s.toString()) > (Integer) buyMinusBtn.getTag()) {
                            if (mode == 1) {
                                Toasts.showToast(GiftInfoDialog.this, "您只有" + (Integer) buyMinusBtn.getTag() + "个礼物哦", 172);
                                numsEdit.setText(String.valueOf((Integer) buyMinusBtn.getTag()));
                            } else {
                                numsEdit.setText(String.valueOf(maxNum));
                            }
                        } else {
                            numsEdit.setText(numsInput);
                        }
                        numsEdit.setSelection(numsInput.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.context = context;
        // The cast requires the dialog's Context to be an Activity; any other Context throws
        // ClassCastException here.
        giftSender = new ActivityPageSwitcher((Activity) context);
        imageOptions = new DisplayImageOptions.Builder();
        imageOptions.showImageOnLoading((Drawable) null).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
        // ADJUST_RESIZE lets the dialog window resize while the soft keyboard is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogView = ScreenAdapter.inflateView(R.layout.dialog_gift_info, null);
        // A tap on the dimmed content area outside the card closes the dialog.
        contentLayout.getNativeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        android.widget.RelativeLayout.LayoutParams centered = new android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centered.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) contentLayout.getNativeView()).addView(dialogView, centered);
        // On Android, setting a null click listener still marks the view clickable, so taps on the
        // card are consumed and do not reach the content layout's dismiss listener. infoLayout
        // below relies on the same behavior.
        dialogView.findViewById(R.id.bg_layout).setOnClickListener(null);
        initViews();
    }

    /**
     * Posted by showNumsDialog after a delay so that the keyboard is requested only after the
     * number dialog has been shown.
     */
    Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    /**
     * Offsets the bag list from the left by a ScreenAdapter-scaled margin, so short lists of one
     * or two items sit further right. dismiss restores 20.
     */
    private void setBagLeftMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bagRecycler.getLayoutParams();
        layoutParams.leftMargin = ScreenAdapter.scale(margin);
        bagRecycler.setLayoutParams(layoutParams);
    }

    private void initViews() {
        giftNameText = (TextView) dialogView.findViewById(R.id.gift_sales_name);
        salesTime = (TextView) dialogView.findViewById(R.id.gift_sales_time);
        giftImg = (ImageView) dialogView.findViewById(R.id.gift_info_img);
        numLayout = (LinearLayout) dialogView.findViewById(R.id.gift_num_ll);
        bagLayout = (LinearLayout) dialogView.findViewById(R.id.gift_bag_layout);
        bagContent = (TextView) dialogView.findViewById(R.id.gift_bag_content);
        bagLeft = (LinearLayout) dialogView.findViewById(R.id.gift_bag_left);
        bagRight = (LinearLayout) dialogView.findViewById(R.id.gift_bag_right);
        bagRecycler = (RecyclerView) dialogView.findViewById(R.id.gift_bag_recycle);

        bagRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Drives the arrow visibility and lastVisiblePos while the user scrolls. Lists of three or
        // fewer items return early and keep their arrows hidden.
        bagRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.error("devuser", "onScrolled");
                if (adapter == null || adapter.getItemCount() <= 3) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only fully visible items count: a partly shown first item still leaves the left
                // arrow visible, and a partly shown last item still leaves the right arrow
                // visible.
                int firstVisibleItemPosition=layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Recorded before the size check below, so the arrow handlers see the latest
                // position whenever the adapter has more than three items.
                lastVisiblePos = lastVisibleItemPosition;
                Logger.info("lastItemPosition", lastVisiblePos + "*************************************" + firstVisibleItemPosition);
                if ( adapter == null || adapter.getData() == null || adapter.getData().size() < 3) {
                    return;
                }
                if (firstVisibleItemPosition > 0) {
                    bagLeft.setVisibility(View.VISIBLE);
                } else {
                    bagLeft.setVisibility(View.INVISIBLE);
                }

                if (lastVisibleItemPosition < recyclerView.getAdapter().getItemCount() - 1) {
                    bagRight.setVisibility(View.VISIBLE);
                } else {
                    bagRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new GiftListAdapter(R.layout.dialog_gift_info_item, gifts);
        bagRecycler.setAdapter(adapter);
        infoLayout = (LinearLayout) dialogView.findViewById(R.id.gift_info_layout);
        infoLayout.setOnClickListener(null);
        infoName = (TextView) dialogView.findViewById(R.id.gift_info_name);
        salesPriceLayout = (LinearLayout) dialogView.findViewById(R.id.gift_sales_price_layout);
        salesPriceIcon = (ImageView) dialogView.findViewById(R.id.gift_sales_price_img);
        salesPriceText = (TextView) dialogView.findViewById(R.id.gift_sales_price_tv);
        originalPriceLayout = (RelativeLayout) dialogView.findViewById(R.id.gift_original_price_tv_layout);
        originalPriceText = (TextView) dialogView.findViewById(R.id.gift_original_price_tv);
        originalPriceSecond = (TextView) dialogView.findViewById(R.id.gift_original_price_tv_second);
        originalPriceIcon = (ImageView) dialogView.findViewById(R.id.gift_original_price_img);
        originalPriceIconSecond = (ImageView) dialogView.findViewById(R.id.gift_original_price_img_second);
        priceLine = (TextView) dialogView.findViewById(R.id.gift_price_line);
        buyMinusBtn = (ImageView) dialogView.findViewById(R.id.gift_buy_jian);
        // The minus button's tag is the running maximum count. It starts at maxNum for buying, and
        // bindGift replaces it with the owned amount.
        buyMinusBtn.setTag(maxNum);
        buyPlusBtn = (ImageView) dialogView.findViewById(R.id.gift_buy_jia);
        buyNumsText = (TextView) dialogView.findViewById(R.id.gift_buy_nums);
        buyButton = (TextView) dialogView.findViewById(R.id.gift_buy_btn);
        buyButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(58, 0xFF2FB8FC, 2, 0xFF2FB8FC));
        numTitleText = (TextView) dialogView.findViewById(R.id.gift_num_tv);
        closeButton = (ImageView) dialogView.findViewById(R.id.gift_info_close);
        bagLeft.setOnClickListener(this);
        bagRight.setOnClickListener(this);
        buyMinusBtn.setOnClickListener(this);
        buyPlusBtn.setOnClickListener(this);
        buyNumsText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

    }

    /**
     * Clears text and hides the image, sale rows, bag section, counter and buy button, leaving an
     * empty card. It is used when offline in bindGift and when getGiftInfo fails.
     */
    private void resetViews() {
        originalPriceText.setText("");
        infoName.setText("");
        giftNameText.setText("");
        salesTime.setText("");
        giftImg.setImageResource(R.drawable.transparent_drawable);
        giftImg.setVisibility(View.GONE);
        salesPriceLayout.setVisibility(View.GONE);
        salesTime.setVisibility(View.GONE);
        priceLine.setVisibility(View.GONE);
        bagContent.setText("");
        originalPriceIcon.setBackgroundResource(R.drawable.transparent_drawable);
        originalPriceIconSecond.setBackgroundResource(R.drawable.transparent_drawable);
        salesPriceIcon.setBackgroundResource(R.drawable.transparent_drawable);
        bagLeft.setVisibility(View.INVISIBLE);
        bagRight.setVisibility(View.INVISIBLE);
        bagRecycler.setVisibility(View.GONE);
        numLayout.setVisibility(View.INVISIBLE);
        buyButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Disables the buy button until the user cancels or the purchase finishes, which prevents a
     * second purchase while one is pending. The prompt total is buyNum times unitPrice: 3 items at
     * 50 reads as 150 followed by the currency word.
     */
    private void confirmBuy() {
        buyButton.setEnabled(false);
        String priceStr;
        // Pay types 0 and 4 are shown in K coins; every other pay type is shown in diamonds.
        if (payType == 0 || payType == 4) {
            priceStr = "K币";
        } else {
            priceStr = "钻石";
        }
        String content = "购买" + giftName + "需要消费" + (buyNum * unitPrice) + priceStr;
        ConfirmDialog.ButtonClickListener dialogListener = new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase dialog) {
                buyButton.setEnabled(true);
            }

            @Override
            public void onRightClicked(IUIViewBase dialog) {
                // Runs only after the right (purchase) button of the confirm dialog is pressed;
                // cancelling just re-enables the buy button.
                KaraokeFactory.getInstance().getBusinessFactory()
                        .getGiftBusiness().buyGift(giftId, buyNum,
                        new IBusinessListener<IBuyGiftResult>() {
                            @Override
                            public void onLoadComplete(IBuyGiftResult data, Object obj) {
                                handleBuyResult(data, obj);
                            }

                            @Override
                            public void onLoading(Object obj) {
                            }

                            @Override
                            public void onLoadFailed(IDataSourceError error, Object obj) {
                                buyButton.setEnabled(true);
                                // The error detail is parsed as JSON. Its "errCode" becomes the
                                // code given to onBuyError, and 0 is used when the field is
                                // absent.
                                IJson json = new RequestParams(error.getErrorDetail());
                                int errCode;
                                if (json.has("errCode")) {
                                    errCode = json.getInt("errCode");
                                } else {
                                    errCode = 0;
                                }
                                String errorMsg = error.getErrorMessage();
                                if (listener != null) {
                                    listener.onBuyError(errorMsg, errCode);
                                }
                            }

                            // Re-enables the button and reports the bought quantity before the
                            // full result, so listeners see onBuySuccess first.
                            private void handleBuyResult(IBuyGiftResult data, Object obj) {
                                buyButton.setEnabled(true);
                                if (listener != null) {
                                    listener.onBuySuccess(buyNum);
                                    listener.onBuyResult(data);
                                }
                            }
                        }, null);
            }
        };
        DialogHelper.showConfirmDialog(context, content, dialogListener, new String[]{"取消", "购买"});
    }

    /**
     * The number dialog is built once and reused. The dismiss listener is attached only on that
     * first build, so it is never registered twice.
     */
    private void showNumsDialog() {
        if (numsDialog == null) {
            createNumsDialog();
            numsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onNumsDialogDismiss();
                }
            });
        }
        if (mode == 0) {
            numsConfirmBtn.setText(context.getResources().getString(R.string.confirm));
            numsEdit.setHint(context.getResources().getString(R.string.input_buy_number));
            // A count of 1 leaves the editor empty so the hint shows; larger counts are prefilled.
            // Text that is not a number makes parseInt throw here.
            if (Integer.parseInt(buyNumsText.getText().toString()) <= 1) {
                numsEdit.setText("");
            } else {
                numsEdit.setText(buyNumsText.getText().toString());
            }
        } else if (mode == 1) {
            numsConfirmBtn.setText(context.getResources().getString(R.string.confirm));
            numsEdit.setText("");
            // In send mode the hint is formatted with the owned count held in buyMinusBtn's tag.
            String numStrFormat = context.getResources().getString(R.string.input_give_number);
            String numStr = String.format(numStrFormat, (Integer) buyMinusBtn.getTag());
            numsEdit.setHint(numStr);
            if (Integer.parseInt(buyNumsText.getText().toString()) <= 1) {
                numsEdit.setText("");
            } else {
                numsEdit.setText(buyNumsText.getText().toString());
            }
        }
        numsDialog.show();
        // Asks for the keyboard 250 ms later on the main thread, after show() has returned.
        MainThreadDispatcher.postTaskDelayed(showKeyboardTask, 250L);
    }

    /**
     * Closes this dialog and passes the chosen count, gift id, box id and end time to the
     * send-gift list page; nothing happens when giftSender is null.
     */
    public void sendGift() {
        if(giftSender!=null){
            dismiss();
            giftSender.openSendGiftList(buyNum, giftId, boxId, endTime);
        }
    }

    /**
     * Posted by onNumsDialogDismiss so the keyboard is hidden after the number dialog has closed.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            AppHelper.hideKeyboard(context, dialogView);
        }
    };

    /**
     * Prepares the dialog for sending a gift the user already owns: it resets the count to 1,
     * stores the owned amount as the count limit and fills the price rows from the model with no
     * network request. It does not set payType or unitPrice.
     */
    public void bindGift(ILiveGiftModel gift, int mode) {
        this.mode = mode;
        giftId = gift.getId();
        boxId = gift.getBoxId();
        giftName = gift.getName();
        buyNumsText.setText("1");
        buyNum = 1;
        endTime = gift.getEndTime();
        buyButton.setText(context.getResources().getString(R.string.send_friend));
        numTitleText.setText(context.getResources().getString(R.string.send_num));
        //代表最大数量
        buyMinusBtn.setTag(gift.getNum());
        bagLayout.setVisibility(View.GONE);
        giftImg.setVisibility(View.VISIBLE);
        originalPriceSecond.setVisibility(View.GONE);
        originalPriceIconSecond.setVisibility(View.GONE);
        priceLine.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(gift.getImage(), giftImg, imageOptions.build());
        originalPriceText.setText(String.format(context.getResources().getString(R.string.price), gift.getPrice()));
        originalPriceText.setVisibility(View.VISIBLE);
        originalPriceIcon.setVisibility(View.VISIBLE);
        // Pay types 0 and 4 get the K-coin icon and 1 and 5 get the diamond icon; any other value
        // hides the icon.
        switch (gift.getPayType()) {
            case 0:
            case 4:
                originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                break;
            case 1:
            case 5:
                originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
                break;
            default:
                originalPriceIcon.setVisibility(View.GONE);
                break;
        }
        // A timed-sale gift (limit type 2) shows the title, discount price and end time; other
        // gifts show only the plain name row.
        if (gift.getLimitType() == 2) { //限时抢购模式
            infoName.setVisibility(View.GONE);
            salesPriceLayout.setVisibility(View.VISIBLE);
            giftNameText.setVisibility(View.VISIBLE);
            salesTime.setVisibility(View.VISIBLE);
            giftNameText.setText(gift.getName());
            salesPriceText.setText("促销价: " + gift.getDiscountPrice());
            switch (gift.getPayType()) {
                case 0:
                case 4:
                    salesPriceIcon.setImageResource(R.drawable.k40_zb_lw_kb_xiao);
                    break;
                case 1:
                case 5:
                    salesPriceIcon.setImageResource(R.drawable.k40_zb_lw_zs_xiao);
                    break;
                default:
                    salesPriceIcon.setVisibility(View.GONE);
                    break;
            }
            salesTime.setText(gift.getEndTime());
        } else {
            infoName.setVisibility(View.VISIBLE);
            giftNameText.setVisibility(View.GONE);
            salesPriceLayout.setVisibility(View.GONE);
            salesTime.setVisibility(View.GONE);
            infoName.setText(gift.getName());
        }
        // When offline the card is emptied with resetViews and the counter and buy button stay
        // hidden; when online they are made visible.
        if(!AppHelper.isNetworkConnected(context)){
            resetViews();
        }else {
            giftImg.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the label first so the count matches whatever the number dialog or minus button
     * last set. Sending stops at the owned count with a toast; buying stops silently at 9999.
     */
    public void increaseBuyNum() {
        buyNum = Integer.valueOf(buyNumsText.getText().toString());
        if (mode == 1) {
            if (buyNum >= (Integer) buyMinusBtn.getTag()) {
                Toasts.showDefaultToast(context, "您只有" + (Integer) buyMinusBtn.getTag() + "个礼物哦");
                return;
            }
            buyNum++;
            buyNumsText.setText(buyNum + "");
        } else {
            if (buyNum < maxNum) {
                buyNum++;
                buyNumsText.setText(buyNum + "");
            }
        }
    }

    /**
     * Prepares the dialog for buying. It resets the count, stores the pay type and a preliminary
     * unit price, and requests details; the callback then lays out either a bag (type 1) or a
     * single gift (type 2).
     */
    public void bindGiftInfo(final ILiveGiftModel gift, int mode) {
        this.mode = mode;
        giftId = gift.getId();
        buyNumsText.setText("1");
        buyNum = 1;
        giftName = gift.getName();
        payType = gift.getPayType();
        // The discount price is a string and is parsed with Integer.valueOf, so a non-numeric
        // discount throws before the request is sent.
        unitPrice = gift.getLimitType() == 2 ? Integer.valueOf(gift.getDiscountPrice()) : gift.getPrice();
        buyButton.setText("一键购买");
        numTitleText.setText("购买数量");
        KaraokeFactory.getInstance().getBusinessFactory()
                .getGiftBusiness().getGiftInfo(giftId,
                new IBusinessListener<IGiftInfo>() {
                    @Override
                    public void onLoadComplete(IGiftInfo data, Object obj) {
                        handleGiftInfo(data, obj);
                    }

                    @Override
                    public void onLoading(Object obj) {
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object obj) {
                        // A failed request leaves the emptied card from resetViews, so no buy
                        // button is offered.
                        resetViews();
                    }

                    private void handleGiftInfo(IGiftInfo data, Object obj) {
                        numLayout.setVisibility(View.VISIBLE);
                        buyButton.setVisibility(View.VISIBLE);
                        // Type 1 is a bag: the image and plain name are hidden, and the title,
                        // description and sale price are shown along with the list of contents.
                        if (data.getType() == 1) {//礼包
                            bagLayout.setVisibility(View.VISIBLE);
                            giftImg.setVisibility(View.GONE);
                            infoName.setVisibility(View.GONE);
                            salesPriceLayout.setVisibility(View.VISIBLE);
                            giftNameText.setVisibility(View.VISIBLE);
                            salesTime.setVisibility(View.GONE);
                            giftNameText.setText(data.getName());
                            bagContent.setText(data.getDescription());
                            salesPriceText.setText("促销价: " + data.getSalesPrice());
                            // Price type 4 means a K-coin sale price. If the first original price
                            // is 0, the second is shown in the first slot with a K-coin icon;
                            // otherwise the first is shown with a diamond icon and the second, if
                            // nonzero, follows with a K-coin icon.
                            if (data.getPriceType() == 4) {
                                salesPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                //原价为0
                                if (Integer.parseInt(data.getOriginalPrice()) == 0) {
                                    originalPriceText.setVisibility(View.VISIBLE);
                                    originalPriceIcon.setVisibility(View.VISIBLE);
                                    originalPriceText.setText("原价: " + data.getOriginalPriceSecond());
                                    originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                    originalPriceSecond.setVisibility(View.GONE);
                                    originalPriceIconSecond.setVisibility(View.GONE);
                                } else {
                                    originalPriceText.setVisibility(View.VISIBLE);
                                    originalPriceIcon.setVisibility(View.VISIBLE);
                                    originalPriceText.setText("原价: " + data.getOriginalPrice());
                                    originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
                                    //第二原价为0
                                    if (Integer.parseInt(data.getOriginalPriceSecond()) == 0) {
                                        originalPriceSecond.setVisibility(View.GONE);
                                        originalPriceIconSecond.setVisibility(View.GONE);
                                    } else {
                                        originalPriceSecond.setVisibility(View.VISIBLE);
                                        originalPriceIconSecond.setVisibility(View.VISIBLE);
                                        originalPriceSecond.setText("" + data.getOriginalPriceSecond());
                                        originalPriceIconSecond.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                    }
                                }
                            } else if (data.getPriceType() == 5) {
                                salesPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
                                //原价为0
                                if (Integer.parseInt(data.getOriginalPrice()) == 0) {
                                    if (Integer.parseInt(data.getOriginalPriceSecond()) != 0) {
                                        originalPriceSecond.setVisibility(View.VISIBLE);
                                        originalPriceIconSecond.setVisibility(View.VISIBLE);
                                        originalPriceSecond.setText("原价: " + data.getOriginalPriceSecond());
                                        originalPriceIconSecond.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                    } else {
                                        originalPriceSecond.setVisibility(View.GONE);
                                        originalPriceIconSecond.setVisibility(View.GONE);
                                    }
                                    originalPriceText.setVisibility(View.GONE);
                                    originalPriceIcon.setVisibility(View.GONE);
                                } else {
                                    originalPriceText.setVisibility(View.VISIBLE);
                                    originalPriceIcon.setVisibility(View.VISIBLE);
                                    originalPriceText.setText("原价: " + data.getOriginalPrice());
                                    originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
                                    //第二原价为0
                                    if (Integer.parseInt(data.getOriginalPriceSecond()) == 0) {
                                        originalPriceSecond.setVisibility(View.GONE);
                                        originalPriceIconSecond.setVisibility(View.GONE);
                                    } else {
                                        originalPriceSecond.setVisibility(View.VISIBLE);
                                        originalPriceIconSecond.setVisibility(View.VISIBLE);
                                        originalPriceSecond.setText("" + data.getOriginalPriceSecond());
                                        originalPriceIconSecond.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                    }
                                }
                            }
                            priceLine.setVisibility(View.VISIBLE);
                            bagRecycler.setVisibility(View.VISIBLE);
                            adapter.setNewData(data.getGifts());
                            // One item gets a left margin of 230 and two items get 130, both
                            // scaled; three items keep the current margin. Lists this short never
                            // show arrows.
                            if (data.getGifts().size() <= 3) {
                                if (data.getGifts().size() == 2) {
                                    setBagLeftMargin(130);
                                } else if (data.getGifts().size() == 1) {
                                    setBagLeftMargin(230);
                                }
                                bagLeft.setVisibility(View.INVISIBLE);
                                bagRight.setVisibility(View.INVISIBLE);
                            } else {
                                bagRight.setVisibility(View.VISIBLE);
                                setBagLeftMargin(20);
                            }

                            // Jumps back to the start so a newly bound bag never opens mid-list;
                            // the left arrow is hidden when the first item is at position 0.
                            bagRecycler.scrollToPosition(0);
                            int firstVisibleItemPosition = ((LinearLayoutManager) bagRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = ((LinearLayoutManager) bagRecycler.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                            if (firstVisibleItemPosition == 0) {
                                bagLeft.setVisibility(View.INVISIBLE);
                            }

                            if (lastVisibleItemPosition >= bagRecycler.getAdapter().getItemCount()) {
                                bagRight.setVisibility(View.INVISIBLE);
                            }
                        } else if (data.getType() == 2) {//礼物
                            // Type 2 is a single gift described by data.getGift(); it uses the
                            // image and the one price row.
                            ILiveGiftModel giftModel = data.getGift();
                            bagLayout.setVisibility(View.GONE);
                            giftImg.setVisibility(View.VISIBLE);
                            originalPriceSecond.setVisibility(View.GONE);
                            originalPriceIconSecond.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(giftModel.getImage(), giftImg, imageOptions.build());
                            int priceType = giftModel.getPayType();
                            originalPriceText.setVisibility(View.VISIBLE);
                            originalPriceIcon.setVisibility(View.VISIBLE);
                            switch (priceType) {
                                case 0:
                                case 4:
                                    originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                    break;
                                case 1:
                                case 5:
                                    originalPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
                                    break;
                                default:
                                    originalPriceIcon.setVisibility(View.GONE);
                                    break;
                            }
                            // The sale end time is taken from the model passed to bindGiftInfo,
                            // parsed with the "yy-MM-dd HH:mm:ss" pattern; a positive gap to now
                            // means the sale is still running.
                            long currentTime = AppHelper.parseTime("yy-MM-dd HH:mm:ss", gift.getEndTime());
                            long leftTime = currentTime - System.currentTimeMillis();
                            // The discount applies only while the sale is running. The unit price
                            // ends as the server model's discount price, and the regular price is
                            // shown as the original price with the strike line.
                            if (giftModel.getLimitType() == 2 && leftTime > 0) {
                                unitPrice = Integer.valueOf(gift.getDiscountPrice());
                                infoName.setVisibility(View.GONE);
                                salesPriceLayout.setVisibility(View.VISIBLE);
                                giftNameText.setVisibility(View.VISIBLE);
                                salesTime.setVisibility(View.INVISIBLE);
                                giftNameText.setText(giftModel.getGiftPacksTitle());
                                originalPriceText.setText("原价: " + giftModel.getPrice());
                                unitPrice = Integer.valueOf(giftModel.getDiscountPrice());
                                salesPriceText.setText("促销价: " + unitPrice);
                                if (giftModel.getPayType() == 0) {
                                    salesPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
                                } else {
                                    salesPriceIcon.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
                                }
                                salesTime.setText(giftModel.getEndTime());
                                priceLine.setVisibility(View.VISIBLE);
                            } else {
                                // An expired or non-sale gift is charged its regular price and
                                // shows only the name and price rows.
                                unitPrice = Integer.valueOf(giftModel.getPrice());
                                originalPriceText.setText("价格: " + giftModel.getPrice());
                                infoName.setVisibility(View.VISIBLE);
                                giftNameText.setVisibility(View.GONE);
                                salesPriceLayout.setVisibility(View.GONE);
                                salesTime.setVisibility(View.GONE);
                                infoName.setText(giftModel.getName());
                                priceLine.setVisibility(View.GONE);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Builds the bottom number-entry dialog: an editor guarded by numsTextWatcher, a confirm
     * button, and a full-width window 154 scaled units tall that slides in at the bottom of the
     * screen.
     */
    public void createNumsDialog() {
        numsView = ScreenAdapter.inflateView(R.layout.dialog_gift_nums, null);
        numsEdit = (EditText) numsView.findViewById(R.id.gift_shop_buy_nums_edit);
        numsEdit.addTextChangedListener(numsTextWatcher);
        numsConfirmBtn = (TextView) numsView.findViewById(R.id.gift_shop_buy_btn);
        numsConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry resets the count to 1 and shows a toast but keeps the dialog
                // open; a valid entry is copied to the label and the dialog closes. buyNum is
                // re-synced from the label in both cases.
                if (TextUtils.isEmpty(numsInput)) {
                    buyNumsText.setText("1");
                    Toasts.showToast(GiftInfoDialog.this, context.getResources().getString(R.string.restart_gift_nums), 172);
                } else {
                    buyNumsText.setText(numsInput);
                    numsDialog.dismiss();
                }
                buyNum = Integer.valueOf(buyNumsText.getText().toString());
            }
        });
        numsDialog = new Dialog(context, R.style.dialog_style);
        numsDialog.setContentView(numsView, new ViewGroup.LayoutParams(ScreenAdapter.getPortraitWidth(), ScreenAdapter.scale(154)));
        numsView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_bg));
        numsDialog.setCanceledOnTouchOutside(true);
        numsDialog.getWindow().setWindowAnimations(R.style.pw_anim_style);
        numsDialog.getWindow().setGravity(Gravity.BOTTOM);
        numsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // On every layout pass it measures how far the number view's top is from the bottom of the
        // screen; below 360, the open number dialog is dismissed. With bottom gravity this is
        // where the view rests when nothing pushes it up.
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                numsView.getLocationOnScreen(location);
                int dist = DensityUtil.getScreenHeight(context) - location[1];
                int halfScreen = 360;
                if (dist < halfScreen) {
                    if (numsDialog != null && numsDialog.isShowing()) {
                        numsDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Exceptions from posting are caught and printed, so dismissing the number dialog cannot
     * throw.
     */
    public void onNumsDialogDismiss() {
        try {
            MainThreadDispatcher.postTaskDelayed(hideKeyboardTask, 150L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the default bag margin of 20 on every close, so a margin chosen for a short bag
     * does not carry over to the next bind.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBagLeftMargin(20);
    }

    public void showKeyboard() {
        try {
            AppHelper.showKeyboard(context, numsEdit);
        } catch (Exception localException) {
        }
    }


    /**
     * The buy button first checks login. A signed-out user gets giftSender.showSuccessPage()
     * instead; otherwise mode 0 buys and mode 1 sends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_buy_btn:
                isLogin=KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();
                if(giftSender!=null&&!isLogin){
                    giftSender.showSuccessPage();
                }else
                if (mode == 0) {//购买礼物
                    confirmBuy();
                } else if (mode == 1) {//直接赠送
                    sendGift();
                }
                break;
            case R.id.gift_info_close:
                dismiss();
                break;
            case R.id.gift_buy_jian:
                // The minus button never goes below 1: it re-reads the label and decrements only
                // when the count is not already 1.
                buyNum = Integer.valueOf(buyNumsText.getText().toString());
                if (buyNum != 1) {
                    buyNum--;
                    buyNumsText.setText(buyNum + "");
                }
                break;
            case R.id.gift_buy_jia:
                increaseBuyNum();
                break;
            case R.id.gift_buy_nums:
                showNumsDialog();
                break;
            case R.id.gift_bag_left://左边
                // Moves back by up to four items. From lastVisiblePos 9 it becomes 5 and the list
                // scrolls to 4; from 2 it becomes 0 and scrolls to 0. The scroll listener then
                // records the real position.
                if (lastVisiblePos != 0) {
                    if (lastVisiblePos >= 4) {
                        lastVisiblePos -= 4;
                    } else {
                        lastVisiblePos = 0;
                    }
                    if (lastVisiblePos >= 1) {
                        bagRecycler.scrollToPosition(lastVisiblePos - 1);
                    } else {
                        bagRecycler.scrollToPosition(lastVisiblePos);
                    }
                }
                break;
            case R.id.gift_bag_right://右边
                // Nothing happens for three or fewer items, or when the stored position equals the
                // item count.
                if (adapter.getItemCount() <= 3 || lastVisiblePos == adapter.getItemCount()) {
                    return;
                }
                // From position 1, a list of at least five items advances by 3 when it has fewer
                // than six and by 4 otherwise: with 10 items, 1 becomes 5. A shorter list jumps to
                // its last index.
                if (lastVisiblePos == 1) {
                    if ((adapter.getItemCount() - 4) >= lastVisiblePos) {
                        if (adapter.getItemCount() < 6) {
                            lastVisiblePos += 3;
                        } else {
                            lastVisiblePos += 4;
                        }
                    } else {
                        lastVisiblePos = adapter.getItemCount() - 1;
                    }
                } else {
                    // From other positions it jumps near the end. With 10 items and position 3,
                    // 10-4=6 is at least 3, so it becomes 9. Closer to the end, lists of up to
                    // eight items go to the last index and longer ones to the second-to-last.
                    if ((adapter.getItemCount() - 4) >= lastVisiblePos) {
                        if (adapter.getItemCount() >= 6) {
                            lastVisiblePos = adapter.getItemCount() - 1;
                        } else {
                            lastVisiblePos = adapter.getItemCount() - 2;
                        }
                    } else if (lastVisiblePos < adapter.getItemCount()) {
                        if (adapter.getItemCount() <= 8) {
                            lastVisiblePos = adapter.getItemCount() - 1;
                        } else {
                            lastVisiblePos = adapter.getItemCount() - 2;
                        }
                    }
                }
                bagRecycler.scrollToPosition(lastVisiblePos);
                break;
        }
    }

}
