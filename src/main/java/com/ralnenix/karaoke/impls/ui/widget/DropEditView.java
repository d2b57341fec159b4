package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.GiftNumTipsModel;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftNumTipsResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IGiftNumTipsModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class DropEditView  extends RelativeLayout implements TextWatcher, View.OnClickListener {
	
	boolean expanded = false;
	ImageView dropButton;
	TextView sendButton;
	RelativeLayout noTouchLayout, editLayout, dropLayout;
	RecycleViewWithData listView;
	EditText editText;
	private int selectedNum = 1;
	private int from = -1;
	private boolean fromSyOrGyq = false;
	//2指定礼物
	private int giftType = 1;
	ArrayList<IGiftNumTipsModel> tipsList = new ArrayList<IGiftNumTipsModel>();
	Context context;
	//触发事件
	GiftNumListener listener;

	public DropEditView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public DropEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public DropEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	/**
	 * 计算指定的 TextView 的宽度
	 * 
	 * @param str
	 *            TextView 要显示的文本
	 * 
	 * @return TextView的宽度
	 */
	private int measureTextWidth(String str, Paint paint) {

		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		int w = rect.left + rect.width();

		System.out.println("" + w);
		return w;

	}

	private void setupTipsList()
	{
		TipsAdapter adapter = new TipsAdapter();
		adapter.setListener(new NumSelectedListener() {
			@Override
			public void onNumSelected(int num) {
				UmengAnalytics.reportEvent(getContext(), "");
				setDropShown(false);
				selectedNum = num;
				editText.setText(num+"");
			}
		});
		listView.getListView().setAdapter(adapter);
	}
	private void getTips()
	{
		giftBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
		giftBusiness.getGiftNumTips(new IBusinessListener() {
			@Override
			public void onLoading(Object o) {

			}
			@Override
			public void onLoadComplete(Object o, Object o1) {
				IGiftNumTipsResult tips = (IGiftNumTipsResult) o;
				if(tips != null && tips.getTips() != null)
				{
					tipsList.clear();
					for(int i=0;i<tips.getTips().size();i++)
					{
						tipsList.add(tips.getTips().get(i));
					}
				}
				IGiftNumTipsModel tipsModel = new GiftNumTipsModel();
				tipsModel.setNum(0);
				tipsModel.setTips(getContext().getString(R.string.gift_other_num));
				tipsList.add(0,tipsModel);
				setupTipsList();
			}

			@Override
			public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {

			}
		}, null);
	}
	IGiftBusiness giftBusiness;

	public void initViews()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.drop_edit_layout, null);
		addView(view);
		
		noTouchLayout = (RelativeLayout)view.findViewById(R.id.no_touch_rl);
		editLayout = (RelativeLayout)view.findViewById(R.id.edit_layout);
		editLayout.setOnClickListener(this);

		editText = (EditText)view.findViewById(R.id.edit);
		editText.setHint("");
		editText.setOnClickListener(null);
		editText.addTextChangedListener(this);
		editText.setCursorVisible(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setClickable(false);

		dropButton = (ImageView)view.findViewById(R.id.drop_btn);
		dropButton .setOnClickListener(this);

		sendButton = (TextView)view.findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		
		dropLayout = (RelativeLayout)view.findViewById(R.id.drop_layout);
		listView = (RecycleViewWithData)view.findViewById(R.id.listView);
		listView.setPadding(0, 0, 0, 0);
		listView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
		listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);

		getTips();

		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dropLayout.getVisibility() == VISIBLE)
				{
					setDropShown(false);
					return true;
				}
				return false;
			}
		});
	}
	
	public void setGiftModel(ILiveGiftModel giftModel) {
		this.giftModel = giftModel;
		this.selectedNum = 1;
		this.editText.setText("");
		setDropShown(false);
	}
	
	public void setDropShown(boolean flag)
	{
		if(flag)
		{
			if (tipsList == null || tipsList.size() <= 0) {
				getTips();
			}
			expanded = true;
			dropLayout.setVisibility(VISIBLE);
			dropButton.setBackgroundResource(R.drawable.k40_tongyong_xsjtls_wdj);
		}
		else
		{
			expanded = false;
			dropLayout.setVisibility(INVISIBLE);
			dropButton.setBackgroundResource(R.drawable.k40_tongyong_xxjtls_wdj);
		}
	}
	
	public void setGiftType(int t)
	{
		this.giftType = t;
	}

	private String inputText = null;

	int giftNum;

	ILiveGiftModel giftModel;

	@Override
	public void afterTextChanged(Editable s) {
		if(s != null){
			if(s.length() > 0 && s.toString().startsWith("") ){
				Toasts.showDefaultToast(context, ResourceUtil.getString(R.string.please_input_gift_num));
				editText.setText("");
				return ;
			}
			try{
				
				if(s != null && s.length()<=5)
					inputText = s.toString();
				
				if(s != null && s.length()>5)
				{
					inputText = "99999";

					editText.setText(inputText);
					editText.setSelection(inputText.length());
				}

				
				if(giftType == 2 && inputText != null && !inputText.trim().equals(""))
				{

					if (giftModel != null && Integer.parseInt(inputText) > giftModel.getNum() && giftModel.getNum() > 0) {
						inputText = giftModel.getNum() + "";

						editText.setText(inputText);
						editText.setSelection(inputText.length());
					}
				}
				
				if(inputText != null)
				{

					int textWidth = measureTextWidth(inputText, editText.getPaint());
					editText.setMinimumWidth(textWidth + 20);

				}
				
				if (inputText != null && !inputText.trim().equals(""))
					selectedNum = Integer.parseInt(inputText);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onClick(final View v) {
		
		if((v == dropButton || v == editLayout) && giftModel != null && giftType == 2)
		{
			if(listener != null)
				listener.onClose();
			return;
		}
		
		if((v == dropButton || v == editLayout) && giftModel != null
				&& (giftModel.getPrice() != 0 || (giftModel.getPrice() == 0 && from != 3 && !fromSyOrGyq)))
		{
			setDropShown(!expanded);
			return;
		}

		if((v == dropButton || v == editLayout) && giftModel != null && giftModel.getPrice() == 0 && !fromSyOrGyq && from != 3)
		{
			setDropShown(false);

			MainThreadDispatcher.postTaskDelayed(new Runnable() {
				@Override
				public void run() {
					editText.setText("");
					giftNum=1;
				}
			}, 10);

			return;
		}

		if(v == sendButton)
		{
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.clearFocus();
			InputMethodHelper.getInstance().hideSoftInput(this.getContext(), editText);

			UmengAnalytics.reportEvent(getContext(), "");
			if(listener != null)
			{
				listener.onSendNum(selectedNum);
			}

			selectedNum = 1;
			editText.setText("");
		}



	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipViewHolder>
	{
		public class TipViewHolder extends RecyclerView.ViewHolder
		{
			TextView numText, tipText, topLine;
			public TipViewHolder(View view)
			{
				super(view);
				view.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenAdapter.scale(86)));

				numText = (TextView)view.findViewById(R.id.gift_left);
				TextStyler.applyStyle(numText, 11, 255);
				tipText = (TextView)view.findViewById(R.id.gift_right);
				TextStyler.applyStyle(tipText, 7, 255);
				topLine = (TextView)view.findViewById(R.id.gift_top_line);

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String numString = numText.getText().toString();
						if(numString == null || numString.trim().equals("")){
							setDropShown(false);
							if(DropEditView.this.listener!=null){
								DropEditView.this.listener.onClose();
							}
						}else{
							listener.onNumSelected(Integer.valueOf(numText.getText().toString()));
						}

					}
				});
			}
		}

		NumSelectedListener listener;

		public TipViewHolder createTipHolder(ViewGroup parent, int viewType) {

			return new TipViewHolder(ScreenAdapter.inflateView(R.layout.drop_item, null));
		}

		public void setListener(NumSelectedListener listener)
		{
			this.listener = listener;
		}

		public void bindTip(TipViewHolder holder, int position)
		{
			IGiftNumTipsModel giftTips = tipsList.get(position);
			holder.tipText.setText(giftTips.getTips());

			holder.numText.setText("" + giftTips.getNum());

			if (position == 0) {
				holder.numText.setText("");
				RelativeLayout.LayoutParams  layoutParams= (LayoutParams) holder.numText.getLayoutParams();
				layoutParams.width = (int) DensityUtil.dpToPx(context, 34);
				layoutParams.height = (int) DensityUtil.dpToPx(context, 34);
				layoutParams.leftMargin = (int) DensityUtil.dpToPx(context, 71);
				holder.numText.setLayoutParams(layoutParams);
				holder.numText.setBackgroundResource(R.drawable.k40_lwx_qtsl_dj);
			}
			else if(position == 1)
			{
				holder.topLine.setVisibility(VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return tipsList.size();
		}

		@Override
		public void onBindViewHolder(TipViewHolder holder, int position) {
			bindTip(holder, position);
		}

		@Override
		public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createTipHolder(parent,viewType);
		}


	}

	public void setLisener(GiftNumListener listener) {
		this.listener = listener;
	}

	public void setFrom(int i) {
		from = i;
	}

	public interface GiftNumListener
	{
		public void onSendNum(int num);
		public void onClose();
	}

	public interface NumSelectedListener
	{
		public void onNumSelected(int num);
	}
	public void setIsFromSyOrGyq(boolean b) {
		fromSyOrGyq = b;
	}





	public void setmGiftNum(int giftNum) {
		if(editText!=null && giftNum>0){
			selectedNum = giftNum;
			editText.setText(giftNum+"");
			editText.setSelection(editText.getText().length());
		}
	}

	public void setCursorVisible(boolean mIsIPGiftTabSelected) {
		if(editText!=null){
			editText.setCursorVisible(mIsIPGiftTabSelected);
		}

	}
}
