package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;

public class AlertDialogView extends RelativeLayout implements View.OnClickListener{

    TextView submitView;
    TextView cancelView;
    TextView msgView;

    public AlertDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlertDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.group_member_dialog_layout, null);
        addView(view);
        LayoutParams lp = new LayoutParams(864,505);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);
        msgView = (TextView)view.findViewById(R.id.msg_tv);
        cancelView = (TextView)view.findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(this);
        submitView = (TextView)view.findViewById(R.id.submit_tv);
        submitView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                if(listener != null)listener.onCancel();
                break;
            case R.id.submit_tv:
                if(listener != null)listener.onSubmit();
                break;
        }
    }

    public void setMessageText(String msg){
        if(msgView != null){
            msgView.setText(msg);
        }
    }

    AlertButtonListener listener;

    public void setOnButtonClickListener(AlertButtonListener listener){
        this.listener = listener;
    }

    public interface AlertButtonListener{
        void onCancel();
        void onSubmit();
    }

}
