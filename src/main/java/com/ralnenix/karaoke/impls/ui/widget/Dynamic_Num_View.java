package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import me.lxw.dtl.scale.ScreenAdapter;

public class Dynamic_Num_View extends RelativeLayout{
	
	Context context;
	View rootView;
	CircleImageView avatarImage;
	TextView nameText, descText, tagText, countText;

	public Dynamic_Num_View(Context context) {
		super(context);
		initViews(context);
	}

	public Dynamic_Num_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public Dynamic_Num_View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	private void initViews(Context context)
	{
		this.context = context;
		
		rootView = ScreenAdapter.inflateView(R.layout.dynamic_num_view, null);
		addView(rootView);
		
		avatarImage = (CircleImageView)rootView.findViewById(R.id.dnv_num_img);
		nameText = (TextView)rootView.findViewById(R.id.dnv_num_txt);
		descText  = (TextView)rootView.findViewById(R.id.dnv_num_txt1);
		tagText = (TextView)rootView.findViewById(R.id.dnv_num_txt2);
		countText = (TextView)rootView.findViewById(R.id.dnv_num_txt3);
	}
	
	public void setModel(ILiveMessageModel model)
	{
		if(model == null)
			return;
		try{
			avatarImage.loadImage(model.getRoomImage(), 0);
			if(model.getCount() == 3) {
				nameText.setText(model.getRoomName());
				tagText.setVisibility(INVISIBLE);
				countText.setText("");
				descText.setText(String.format(context.getString(R.string.dynamic_send), "" + model.getStatusCode()));
			}else{
				nameText.setText(String.format(getResources().getString(R.string.dynamic_num_tip), model.getRoomName()));
				descText.setText(model.getFromUserImage());
				tagText.setVisibility(VISIBLE);
				countText.setText(String.valueOf(model.getUserLevel()));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
