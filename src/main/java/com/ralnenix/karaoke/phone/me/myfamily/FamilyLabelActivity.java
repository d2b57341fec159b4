package com.ralnenix.karaoke.phone.me.myfamily;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.FamilyLabelModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.LabelSelectorManager;

import java.util.ArrayList;

/**
 * The family's labels ("labellist"): a name typed in adds a label, a tap on a label removes it,
 * done hands the list to the opener through LabelSelectorManager.
 */
public class FamilyLabelActivity extends BaseActivity {

    TitleBarView titleView;
    ArrayList<IFamilyLabelModel> labels;
    ArrayAdapter<String> adapter;
    EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IFamilyLabelModel> given = getIntent().getExtras() == null ? null
                : getIntent().getExtras().<IFamilyLabelModel>getParcelableArrayList("labellist");
        labels = given == null ? new ArrayList<IFamilyLabelModel>() : new ArrayList<IFamilyLabelModel>(given);

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.setTitle(ResourceUtil.getString(R.string.family_label));
        titleView.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setRightText(ResourceUtil.getString(R.string.ty_wc));
        titleView.setViewId(8025);
        root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                LabelSelectorManager.getInstance().notifyLabelsSelected(view, labels);
                finish();
            }
        });

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout inputRow = new LinearLayout(this);
        nameInput = new EditText(this);
        nameInput.setSingleLine();
        nameInput.setHint(R.string.click_family_label_set);
        inputRow.addView(nameInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button addButton = new Button(this);
        addButton.setText(R.string.ty_qd);
        inputRow.addView(addButton);
        content.addView(inputRow);
        ListView labelList = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        labelList.setAdapter(adapter);
        content.addView(labelList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, titleView.getNativeView().getId());
        root.addNativeView(content, params);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                for (IFamilyLabelModel label : labels) {
                    if (name.equals(label.getName())) {
                        return;
                    }
                }
                IFamilyLabelModel label = new FamilyLabelModel();
                label.setName(name);
                labels.add(label);
                nameInput.setText("");
                showLabels();
            }
        });
        labelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                labels.remove(position);
                showLabels();
            }
        });
        showLabels();
    }

    void showLabels() {
        adapter.clear();
        for (IFamilyLabelModel label : labels) {
            adapter.add(label.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
