package com.ralnenix.karaoke.phone.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.badlogic.gdx.utils.StringBuilder;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * * @description 举报界面
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener{

    private View contentView;      //根布局
    private ListView errorListView;//错误项列表
    private TextView submitView;   //提交按钮

    public int reportType;           //举报类型 default = 5
    public int groupId;            //房间id

    private String[] errorItems;                        //错误选项列表
    private ArrayList<String> selectedItems= new ArrayList<String>(); //保存选中的选项
    StringBuilder reportBuilder;

    /**
     * 初始化页面：标题栏（返回键）、错误项列表和提交按钮
     */
    public  View initView(){

        View contentView= ScreenAdapter.inflateView(R.layout.report_layout,null);
        BaseTitleView title = (BaseTitleView) contentView.findViewById(R.id.report_title);
        title.setTitle(getResources().getString(R.string.error_report));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setLeftBtnCenter();
        title.setRightButtonVisibile(View.GONE);
        title.setLeftBtn(R.drawable.title_left_goback);
        title.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        setContentView(contentView);

        errorListView= (ListView) contentView.findViewById(R.id.error_report_lv);
        errorListView.setPadding(0,0,0,0);
        submitView= (TextView) contentView.findViewById(R.id.report_submit);
        errorItems=new String[]{getResources().getString(R.string.error_report_item1),
                getResources().getString(R.string.error_report_item2),
                getResources().getString(R.string.error_report_item3),
                getResources().getString(R.string.error_report_item4)};

        ReportAdapter adapter=new ReportAdapter();
        errorListView.setAdapter(adapter);
        submitView.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.report_submit){

            UmengAnalytics.reportEvent(this,"");
            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin() ){
               new ActivityPageSwitcher(this).showSuccessPage();
               return;
            }

            reportBuilder=new StringBuilder();
            //拼接举报信息
            //群id.数字.选项内容
            reportBuilder.append(groupId+".");
            if (selectedItems !=null){
                for (int i = 0; i < selectedItems.size(); i++) {
                    reportBuilder.append(i+1+ "." + selectedItems.get(i));
                }
            }
            if (selectedItems ==null || selectedItems.size()==0){
                showMessage(this,getResources().getString(R.string.error_submit_empty));
                return;
            }

            BusinessProvider.getGroupChatBusiness().reportDisGroup(reportBuilder.toString(), reportType, new IBusinessListener<IBaseBusinessResult>() {
                @Override
                public void onLoading(Object loadParam) {
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object loadParam) {
                    showMessage(ReportActivity.this,error.getErrorMessage());
                }
                @Override
                public void onLoadComplete(IBaseBusinessResult result, Object loadParam) {
                    showMessage(ReportActivity.this,result.getText());
                    finish();
                }
            }, "", true);
        }
    }

    private void showMessage(Activity context,String msg){
        Toasts.showDefaultToast(context,msg);
    }

    /**
     * 填充列表
     */
    private class ReportAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return errorItems.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View itemView= ScreenAdapter.inflateView(R.layout.item_error_lyric,null);
            final ReportViewHolder holder=new ReportViewHolder();
            holder.titleText= (TextView) itemView.findViewById(R.id.item_error_lyric_tv);
            holder.iconView= (ImageView) itemView.findViewById(R.id.item_error_lyric_iv);
            holder.itemLayout= (RelativeLayout) itemView.findViewById(R.id.error_lyric_rl);
            itemView.setTag(holder);
            holder.titleText.setText(errorItems[position]);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                boolean checked =false;  //选中状态
                @Override
                public void onClick(View v) {
                    if (!checked){
                        holder.iconView.setImageResource(R.drawable.k40_zb_bc_xz);
                        holder.titleText.setTextColor(getResources().getColor(R.color.label_bg0));
                        selectedItems.add(errorItems[position]);
                        checked =true;
                    }else {
                        holder.iconView.setImageResource(R.drawable.k40_zb_bc_wxz);
                        holder.titleText.setTextColor(getResources().getColor(R.color.passWord_hint));
                        selectedItems.remove(errorItems[position]);
                        checked =false;
                    }
                }
            });
            return itemView;
        }
    }

    private class ReportViewHolder{
        TextView titleText;
        ImageView iconView;
        RelativeLayout itemLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId=getIntent().getIntExtra("groupId",0);
        reportType=getIntent().getIntExtra("type",5);
        contentView=initView();
    }
}
