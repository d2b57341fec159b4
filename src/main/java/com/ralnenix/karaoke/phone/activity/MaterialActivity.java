package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.chat.MaterialController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.chat.IMateriaActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.LoginActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class MaterialActivity extends BaseActivity {

    RecyclerViewWithData listView;
    TitleBarView titleView;
    private int uploadProgress;
    ArrayList<MaterialItem> items;
    ActivityPageSwitcher presenter;
    MaterialController materialController;

    private int userId;
    private String userName;
    private int status;
    private String materialName;
    private String resultName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        presenter = new ActivityPageSwitcher(MaterialActivity.this);

        //获取传递过来的值
        Intent intent = getIntent();
        userId = intent.getIntExtra("user_id", 0);
        userName = intent.getStringExtra("userName");
        status = intent.getIntExtra("status", 0);
        Log.e("baidu", "========" + status);

        presenter = new ActivityPageSwitcher(MaterialActivity.this);
        setupTitle();
        loadItems();

        materialController = new MaterialController();
        materialController.setListener(new IMateriaActivityController.IMateriaActivityListener() {
            @Override
            public int getUserId() {
                return userId;
            }

            @Override
            public void onStatusChanged(int progress) {
                uploadProgress = progress;
                items.get(2).setStatus(progress);
                listView.setItems(items);
            }

            @Override
            public void onMessage(String msg, int status) {
                listView.completeRefresh();
                Toasts.showToast(MaterialActivity.this, msg, titleView.getTitleHeight() + 30);
            }
        });
        materialController.start();//开启
    }


    private void setupTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.setViewId(1);
        titleView.addTextButton(ResourceUtil.getString(R.string.data_set));
        TextStyler.applyStyle(titleView, 6);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                if (items != null) {
                    if (items.get(1) != null) {
                        String data = items.get(1).getValue();
                        setResult(5, getIntent().putExtra("result", data));
                    } else {
                        setResult(5);
                    }

                } else {
                    setResult(5);
                }
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {

            }
        });


        listView = new RecyclerViewWithData(MaterialActivity.this);
        listView.setLayoutManager(new LinearLayoutManager(MaterialActivity.this, LinearLayoutManager.VERTICAL, false));
        listView.setSize(-1, -1);
        root.addChildWithMargins(listView, -1, 3, titleView.getLeft2());

        listView.setItemWithTypeListener(new IListViewItemWithTypeListener() {
            @Override
            public int getItemTypeCount() {
                return 1;
            }

            @Override
            public int getItemType(Object o) {
                return 0;
            }

            @Override
            public IUIListItem createItem(int i) {
                MaterialItemView titem = new MaterialItemView(MaterialActivity.this, i);
                titem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        int currentIndex = ((MaterialItemView) view).getPosition();
                        switch (currentIndex) {
                            case 0:
                                break;
                            case 1:
                                presenter.openRemarks(items.get(1).getValue(), userId);
                                break;
                            case 4:
                                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                    Intent intent = new Intent(MaterialActivity.this, LoginActivity.class);
                                    MaterialActivity.this.startActivity(intent);
                                } else {
                                    presenter.showNetworkError();
                                }
                                break;
                        }
                    }
                });

                return titem;
            }
        });
    }

    private void loadItems() {
        String[] names = getBaseContext().getResources().getStringArray(R.array.circle_of_friends);
        if (items == null) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < names.length; i++) {
            MaterialActivity.MaterialItem mi = new MaterialActivity.MaterialItem();
            mi.setName(names[i]);
            mi.setIndex(i);
            if (i == 0) {
                mi.setValue(userName);
            }
            if (i == 1) {
                String getAlias = "";
                if (AppHelper.cache.containsKey(userId)) {
                    getAlias = (String) AppHelper.cache.get(userId);
                    materialName = (String) AppHelper.cache.get(userId);
                }
                mi.setValue(getAlias);
            }
            if (i == 3) {
                mi.setCount(status);
            }
            items.add(mi);
        }
        listView.setItems(items);
    }

    public void bindButton(final int kind, final UIImageView view, final int action) {
        view.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                switch (action) {
                    case 1:
                        if (kind == 1) {
                            materialController.disableSetting(0, userId);
                            view.setImageResource(R.drawable.k40_tongyong_kg_g);
                        } else {
                            view.setImageResource(R.drawable.k40_tongyong_kg_k);
                            materialController.enableSetting(0, userId);
                        }
                        break;
                    case 2:
                        if (status == 8) {
                            status = 0;
                            materialController.disableStatus(userId);
                        } else {
                            status = 8;
                            materialController.enableStatus(userId);

                            if (AppHelper.cache.containsKey(userId)) {
                                AppHelper.cache.remove(userId);
                            }
                            view.setImageResource(R.drawable.k40_tongyong_kg_k);
                            break;
                        }
                        view.setImageResource(R.drawable.k40_tongyong_kg_g);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 3) {
            resultName = data.getStringExtra("beizhu");
            boolean sucess = data.getBooleanExtra("success", false);
            if (sucess == true) {
                Toasts.showToast(MaterialActivity.this, getResources().getString(R.string.save_succeed), titleView.getTitleHeight() + 100);
            }
            items.get(1).setValue(resultName);
            listView.setItems(items);
            if (resultName == null || "".equals(resultName)) {
                if (AppHelper.cache.containsKey(userId)) {
                    AppHelper.cache.remove(userId);
                }
            } else {
                AppHelper.cache.put(userId, resultName);
                Log.e("baidu", (String) AppHelper.cache.get(userId));
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (materialController != null) {
            materialController.release();
        }
    }

    public class MaterialItemView extends BaseListItemView<MaterialActivity.MaterialItem> {

        UIRelativeLayout container;
        UIImageView leftIcon;
        UIImageView rightIcon;
        UITextView textRow;
        UITextView iconRow;
        UITextView divider;
        int position = 0;
        Context context;

        public MaterialItemView(Context context, int i) {
            super(context);
            this.context = context;
            position = i;
            container = new UIRelativeLayout(context);
            container.setBackgroundColor(-1);
            container.setSize(-1, 126);
            this.setRootView(container);
            iconRow = new UITextView(context);
            iconRow.setSize(-2, -1);
            TextStyler.applyStyle(iconRow, 1);
            iconRow.setMarginLeft(36);
            iconRow.setViewId(123);
            iconRow.setGravity(16);
            container.addChild(iconRow);
            textRow = new UITextView(context);
            textRow.setSize(-1, -1);
            textRow.setGravity(16);
            TextStyler.applyStyle(textRow, 20);
            textRow.setSingleLine();
            textRow.setEllipsize();
            textRow.setText(materialName);
            textRow.setMarginRight(36);
            textRow.setPosition(1, iconRow.getLeft2());
            textRow.addRule(11);
            container.addChild(textRow);

            leftIcon = new UIImageView(context);
            leftIcon.setSize(150, 90);
            leftIcon.setMarginRight(36);
            leftIcon.setGravity(17);
            leftIcon.addRule(11);
            container.addChildAtRule(leftIcon, 15);
            rightIcon = new UIImageView(context);
            rightIcon.setSize(72, 72);
            rightIcon.setMarginRight(36);
            rightIcon.setGravity(17);
            rightIcon.setImageResource(R.drawable.k40_tongyong_xyjt_dj);
            rightIcon.addRule(11);
            container.addChildAtRule(rightIcon, 15);

            divider = new UITextView(context);
            divider.setSize(-1, 3);
            divider.setMarginLeft(36);
            divider.setBackgroundColor(0xFFDDDDDD);
            container.addChildAtRule(divider, 12);

        }

        @Override
        public void setModel(MaterialActivity.MaterialItem materialItem) {
            super.setModel(materialItem);
            container.setPadding(0, 36, -1, 126);
            divider.setVisible(false);
            textRow.setVisible(false);
            iconRow.setText(materialItem.getName());
            if (materialItem.getIndex() == 0) {
                leftIcon.setVisible(false);
                rightIcon.setVisible(false);
                textRow.setVisible(true);
                textRow.setGravity(21);
                textRow.setText(materialItem.getValue());
            } else if (materialItem.getIndex() == 1) {
                if (status == 2 || status == 6) {
                    container.setVisible(true);
                    leftIcon.setVisible(false);
                    rightIcon.setVisible(true);
                    textRow.setVisible(true);
                } else {
                    container.setVisible(false);
                    return;
                }
                textRow.setText(materialItem.getValue());
            } else if (materialItem.getIndex() == 3 || materialItem.getIndex() == 2) {
                if (materialItem.getIndex() == 2) {
                    if (status == 2 || status == 6) {
                        container.setVisible(true);
                        leftIcon.setVisible(true);
                        rightIcon.setVisible(false);
                        if (materialItem.getStatus() == 1) {
                            leftIcon.setBackgroundResource(R.drawable.k40_tongyong_kg_k);
                        } else {
                            leftIcon.setBackgroundResource(R.drawable.k40_tongyong_kg_g);
                        }
                        bindButton(materialItem.getStatus(), leftIcon, 1);
                    } else {
                        container.setVisible(false);
                    }
                } else if (materialItem.getIndex() == 3) {
                    divider.setVisible(true);
                    leftIcon.setVisible(true);
                    rightIcon.setVisible(false);
                    if (status == 8) {
                        leftIcon.setImageResource(R.drawable.k40_tongyong_kg_k);
                    } else {
                        leftIcon.setImageResource(R.drawable.k40_tongyong_kg_g);
                    }
                    bindButton(materialItem.getStatus(), leftIcon, 2);
                }
            } else if (materialItem.getIndex() == 4) {
                leftIcon.setVisible(false);
                rightIcon.setVisible(true);
                container.setSize(-1, 126);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (items != null) {
            if (items.get(1) != null) {
                String data = items.get(1).getValue();
                setResult(5, getIntent().putExtra("result", data));
            } else {
                setResult(5);
            }
        } else {
            setResult(5);
        }
        return super.onKeyDown(keyCode, event);
    }

    class MaterialItem {
        private String name;
        private int count = 0;
        private String value;
        int index;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

    }
}
