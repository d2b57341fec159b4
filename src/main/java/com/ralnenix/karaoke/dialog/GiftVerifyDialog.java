package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import me.lxw.dtl.scale.ScreenAdapter;

public class GiftVerifyDialog extends Dialog implements View.OnClickListener {
    Context context;
    View contentView;
    int type;


    boolean rechargeMode = false;
    boolean giftMode = false;
    int giftId;

    RelativeLayout root;
    TextView contentText;
    TextView immediateText;
    TextView queueText;
    TextView cancelText;

    GiftVerifyClickListener clickListener;

    public GiftVerifyDialog(Context context, int type) {
        super(context, R.style.dialog1);
        this.context = context;
        this.type = type;

        contentView = ScreenAdapter.inflateView(R.layout.dialog_giftveriby, (ViewGroup) null);
        setContentView(contentView);

        bindViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        root = (RelativeLayout) findViewById(R.id.dg_root_rl);
        root.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.dg_content_tv);
        immediateText = (TextView) findViewById(R.id.dg_immd_tv);
        queueText = (TextView) findViewById(R.id.dg_quei_tv);
        cancelText = (TextView) findViewById(R.id.dg_cancle_tv);
        contentText.setOnClickListener(this);
        immediateText.setOnClickListener(this);
        queueText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void setContentText(String titleString) {
        if (titleString != null)
            contentText.setText(titleString);
    }

    public void setRechargeMode(boolean rechargeMode) {
        this.rechargeMode = rechargeMode;

        immediateText.setText(rechargeMode ? context.getString(R.string.live_to_recharge) : context.getString(R.string.immd_send));
    }

    public void updateQueueText(boolean giftMode, int giftId, int number) {
        this.giftMode = giftMode;
        this.giftId = giftId;
        if (giftMode) {
            if (number == 1) {
                queueText.setVisibility(View.GONE);
            } else {
                queueText.setVisibility(View.VISIBLE);
                queueText.setText(context.getString(R.string.gift_send_remain));
            }
        } else {
            if (type == 3 || type == 4) {
                queueText.setVisibility(View.GONE);
            } else {
                queueText.setVisibility(View.VISIBLE);
                queueText.setText(context.getString(R.string.quietly_send));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dg_root_rl:
            case R.id.dg_cancle_tv:
                break;
            case R.id.dg_immd_tv:
                if (rechargeMode) {
                    if (clickListener != null)
                        clickListener.onRechargeClick();
                } else {
                    if (clickListener != null)
                        clickListener.onSendClick();
                }
                break;
            case R.id.dg_quei_tv:
                if (giftMode) {
                    if (clickListener != null) {
                        clickListener.onGiftSend(giftId);
                    } else return;
                } else {
                    if (clickListener != null) {
                        clickListener.onQuietSend();
                    } else return;
                }
                break;

            default:
                return;
        }
        if (isShowing())
            dismiss();
    }

    public void setOnDialogItemClickListener(GiftVerifyClickListener listener) {
        clickListener = listener;
    }

    public interface GiftVerifyClickListener {

        void onRechargeClick();

        void onSendClick();

        void onQuietSend();

        void onGiftSend(int giftId);

    }

}
