package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.ShieldController;
import com.ralnenix.karaoke.impls.model.CommunityUserCompleteModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewBigItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.me.PrivacySettingActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * 功能说明：已屏蔽列表界面
 */
public class ShieldActivity extends BaseActivity {

    private ArrayList<ICommunityUserModel> users = new ArrayList<>();
    private TitleBarView titleBar;
    private ShieldController presenter;
    private RecyclerViewWithData<ICommunityUserModel> list;
    private boolean dataLoaded = false;
    private boolean hasChanges = false;
    private boolean editing = false;
    private int pageType;
    private int shieldType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == 9) {
            ArrayList inviteArray = data.getParcelableArrayListExtra("blackinfo");
            if (inviteArray.size() > 0) {
                hasChanges = true;
                if (users.size() == 2) {
                    users.clear();
                    users.addAll(inviteArray);
                    users.add(new CommunityUserModel());
                    users.add(new CommunityUserModel());
                    users.add(new CommunityUserModel());
                } else if (users.size() > 2) {
                    users.addAll(0, inviteArray);
                }
            }
            list.setItems(users);
            dataLoaded = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        pageType = intent.getIntExtra("pageType", 0);
        shieldType = intent.getIntExtra("type", 0);
        StringBuilder stringBuilder = null;
        String friends = "";
        if (shieldType == 0) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfFriendsCircle));
            friends = stringBuilder.toString();
        } else if (shieldType == 4) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfLive));
            friends = stringBuilder.toString();
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfActivity));
            friends = stringBuilder.toString();
        }
        setupTitleBar(friends + "(" + users.size() + ")");
        setupList();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        editing = false;

        if (!dataLoaded) {
            list.completeRefresh();
            if (shieldType == 0) {
                presenter.init();
            } else if (shieldType == 4) {
                presenter.loadFansList();
            } else {
                presenter.loadFollowList();
            }
        }
    }

    private void setupListeners() {
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                if (!editing && !hasChanges) {
                    presenter.goBack();
                } else {
                    String[] titles = {
                            ResourceUtil.getString(R.string.ty_qx),
                            ResourceUtil.getString(R.string.ty_qd)
                    };
                    DialogHelper.showConfirmDialog(ShieldActivity.this, ResourceUtil.getString(R.string.shieldActivity_sffqxg), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            presenter.goBack();
                        }
                    }, titles);
                }
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                String[] titles = {
                        ResourceUtil.getString(R.string.ty_qx),
                        ResourceUtil.getString(R.string.ty_qd)
                };
                DialogHelper.showConfirmDialog(ShieldActivity.this, ResourceUtil.getString(R.string.shieldActivity_qdbcpblbm), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        if (users == null) {
                            return;
                        }
                        if (shieldType == 0) {
                            presenter.unblockUsers(users);
                        } else if (shieldType == 4) {
                            presenter.blockUsersByName(users);
                        } else {
                            presenter.blockUsers(users);
                        }
                    }
                }, titles);
            }
        });

        presenter.setListener(new ShieldController.ShieldListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(ShieldActivity.this);
            }

            @Override
            public void onUsersLoaded(ArrayList<ICommunityUserModel> users, Object param) {
                users.add(new CommunityUserCompleteModel());
                if (users.size() > 1) {
                    users.add(new CommunityUserCompleteModel());
                }
                users.add(new CommunityUserCompleteModel());
                ShieldActivity.this.users = users;
                list.setItems(ShieldActivity.this.users);
            }

            @Override
            public void onError() {
                list.hideLoading();
            }

            @Override
            public void onStart() {
                list.clear();
            }

            @Override
            public void onSuccess() {
                Intent intent = null;
                if (pageType == 0) {
                    intent = new Intent(ShieldActivity.this, PrivacySettingActivity.class);
                } else {
                    intent = new Intent(ShieldActivity.this, PrivacySettingActivity.class);
                }
                intent.putExtra("success", "success");
                startActivity(intent);
                finish();
            }
        });

        list.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int rowId) {
                if (users.size() == 2) {
                    if (rowId != users.size() - 2) {
                        return;
                    }
//                  添加已屏蔽
                    Intent i = new Intent(ShieldActivity.this, AddBlackActivity.class);
                    i.putExtra("type", "black");
                    i.putStringArrayListExtra("", presenter.toIdStrings(users));
                    startActivityForResult(i, 8);
                }
                if (rowId == users.size() - 3) {
//                    添加已屏蔽
                    Intent i = new Intent(ShieldActivity.this, AddBlackActivity.class);
                    i.putExtra("type", "black");
                    i.putStringArrayListExtra("", presenter.toIdStrings(users));
                    startActivityForResult(i, 8);
                } else if (rowId == users.size() - 2) {
//                    进入编辑模式
                    if (!editing) {
                        editing = true;
                        list.completeRefresh();
                    }
                } else {
                    if (editing) {
                        users.remove(rowId);
                        if (users.size() == 3) {
                            users.remove(users.size() - 2);
                        }
                        list.setItems(users);
                    }
                }
            }
        });
    }

    private void setupTitleBar(String title) {
        root.setBackgroundColor(-1);
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(0x247);
        titleBar.addImageButton(new int[]{});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleBar.addTextButton(title);
        root.addView(titleBar);
        presenter = new ShieldController();
        root.addViewWithRules(titleBar, -1,
                3,
                titleBar.getViewId());
    }

    private void setupList() {
        list = new RecyclerViewWithData<ICommunityUserModel>(this);
        list.setSize(-1, -2);
        list.setMarginLeft(92);
        list.setMarginRight(92);
        list.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LinearLayoutManager lM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(lM);
        list.setBigItemListener(new IRecyclerViewBigItemWithTypeListener<ICommunityUserModel>() {
            @Override
            public int getBigType() {
                return 68;
            }

            @Override
            public int getRankType() {
                return 68;
            }

            @Override
            public int getTypeCount() {
                return 4;
            }

            @Override
            public IUIListItem createBigItem(ListType type) {
                if (type == ListType.big) {
                    return new HintItem(ShieldActivity.this);
                } else if (type == ListType.small) {
                    return new UserItem(ShieldActivity.this);
                }
                return null;
            }
        });
        list.setViewId(0xf0d);
        list.setGravity(1);

        users.add(new CommunityUserModel());
        list.setItems(users);
        list.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.ty_loading)));
        root.addViewWithRules(list, 14, 3, titleBar.getViewId());
    }

    class HintItem extends BaseListItemView {
        private UILinearLayout container = new UILinearLayout(ShieldActivity.this);

        public HintItem(Context context) {
            super(context);
            container.setSize(-1, -2);
            container.setOrientation(1);

            DividerView splitter = new DividerView(ShieldActivity.this);
            splitter.setSize(-1, 1);
            splitter.setViewId(0x170);
            splitter.setBackgroundColor(0xffdddddd);
            container.addView(splitter);

            UITextView textView = new UITextView(ShieldActivity.this);
            textView.setSize(-1, -2);
            textView.setTextSize(24);
            TextStyler.applyStyle(textView, 3);
            StringBuilder stringBuilder = null;
            String text = "";
            if (shieldType == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("(*)");
                stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_hintText));
                text = stringBuilder.toString();
            } else if (shieldType == 4) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("(*)");
                stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_hintText_live));
                text = stringBuilder.toString();
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("(*)");
                stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_hintText_active));
                text = stringBuilder.toString();
            }
            textView.setText(text);

            container.addView(textView);

            setRootView(container);
        }
    }

    class UserItem extends BaseListItemView<ICommunityUserModel> {
        UIRelativeLayout container;
        AvatarImageView avatar;
        UITextView nameText;
        private final UIImageView icon;

        public UserItem(Context context) {
            super(context);
            container = new UIRelativeLayout(context);
            container.setSize(172, -2);
            setRootView(container);

            avatar = new AvatarImageView(ShieldActivity.this);
            avatar.setSize(172, 172);
            avatar.setViewId(172);
            avatar.setRounded(false);
            avatar.addRule(14);

            icon = new UIImageView(context);
            icon.setSize(-2, -2);
            icon.setViewId(22);
            icon.setMarginLeft(20);
            icon.setImageResource(R.drawable.k40_tongyong_bjsc_wdj);
            icon.addRule(6, avatar.getViewId());
            icon.setVisibility(8);

            nameText = new UITextView(ShieldActivity.this);
            nameText.setViewId(54);
            nameText.setSize(-1, -2);
            nameText.setMarginTop(4);
            nameText.setGravity(17);
            nameText.setTextSize(20);
            nameText.setSingleLine();
            nameText.addRule(3, avatar.getViewId());
            nameText.setEllipsizeEnd();

            TextStyler.applyStyle(nameText, 1);

            container.addView(avatar);
            container.addView(icon);
            container.addView(nameText);
        }

        @Override
        public void setModel(final ICommunityUserModel model) {
            StringBuilder stringBuilder = new StringBuilder();
            String text;
            if (shieldType == 0) {
                stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfFriendsCircle));
            } else if (shieldType == 4) {
                stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfLive));
            } else {
                stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfActivity));
            }
            stringBuilder.append("(");
            stringBuilder.append(users.size() - 3);
            stringBuilder.append(")");
            text = stringBuilder.toString();
            titleBar.addTextButton(text);

            if (users.size() == 2) {
                if (getPosition() == users.size() - 2) {
                    avatar.setImageResource(R.drawable.k40_gyq_bk_tj);
                    icon.setVisibility(8);
                    nameText.setVisibility(8);
                }
                stringBuilder = new StringBuilder();
                if (shieldType == 0) {
                    stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfFriendsCircle));
                    stringBuilder.append("(0)");
                    text = stringBuilder.toString();
                    titleBar.addTextButton(text);
                } else if (shieldType == 4) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfLive));
                    stringBuilder.append("(0)");
                    text = stringBuilder.toString();
                    titleBar.addTextButton(text);
                } else {
                    stringBuilder.append(ResourceUtil.getString(R.string.shieldActivity_titleNameOfActivity));
                    stringBuilder.append("(0)");
                    text = stringBuilder.toString();
                    titleBar.addTextButton(text);
                }
            } else {
                if (getPosition() == users.size() - 2) {
                    avatar.setImageResource(R.drawable.k40_gyq_bk_js);
                    icon.setVisibility(8);
                    nameText.setVisibility(8);
                } else if (getPosition() == users.size() - 3) {
                    avatar.setImageResource(R.drawable.k40_gyq_bk_tj);
                    icon.setVisibility(8);
                    nameText.setVisibility(8);
                } else {
                    avatar.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
                    nameText.setText(model.getName());
                    nameText.setVisibility(0);
                    nameText.addRule(3, avatar.getViewId());

                    if (editing) {
                        icon.setVisibility(0);
                    } else {
                        icon.setVisibility(8);
                    }
                }
            }
        }
    }
}
