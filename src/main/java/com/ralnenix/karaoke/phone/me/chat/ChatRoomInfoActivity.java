/*
 * Builds a screen of a title bar and a vertical list inside root, then fills the list with three
 * placeholder user models tagged remove, add and bottom. initTitle must run before initUserList,
 * because the list is placed using the title bar's view id. The list's item listener creates a
 * GroupHeaderItem for the big list type and a SmallUserItem for the small type. SmallUserItem
 * picks a fixed icon, or the model's image and name, from the model's tag, and the hasRemoveEntry
 * flag decides whether ordinary user rows show a badge.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.LabelValueRowView;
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
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class ChatRoomInfoActivity extends BaseActivity {
    /**
     * Created in onCreate before initTitle, and used when the title's left button is clicked to
     * open the profile page.
     */
    IPageSwitcher pageSwitcher;

    private TitleBarView titleView;
    private RecyclerViewWithData<ICommunityUserModel> userList;
    /**
     * Read in SmallUserItem.setModel. When it is true, rows whose tag is neither remove nor add
     * show badgeIcon.
     */
    private boolean hasRemoveEntry = false;

    void initTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
            }
        });
        titleView.addTextButton(ResourceUtil.getString(R.string.addBlackActivity_title));
        titleView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
            }
        });
        root.addChild(titleView);
    }

    void initUserList() {
        userList = new RecyclerViewWithData<ICommunityUserModel>(this);
        userList.setSize(-1, -2);
        userList.setBackgroundColor(-1);
        userList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        IRecyclerViewBigItemWithTypeListener itemListener = new IRecyclerViewBigItemWithTypeListener() {
            @Override
            public int getBigType() {
                return 0;
            }

            @Override
            public int getRankType() {
                return 0;
            }

            @Override
            public int getTypeCount() {
                // Reports four view types, while createBigItem builds items only for two and
                // returns null for any other ListType.
                return 4;
            }

            // Maps the list type to an item view: big gets the group header and small gets a user
            // row. Items are built with getActivityContext() because inside this anonymous class
            // plain this is the listener, not the activity.
            @Override
            public IUIListItem createBigItem(ListType type) {
                if (type == ListType.big) {
                    return new GroupHeaderItem(getActivityContext());
                } else if (type == ListType.small) {
                    return new SmallUserItem(getActivityContext());
                }
                return null;
            }
        };
        userList.setBigItemListener(itemListener);
        userList.setViewId(3853);
        userList.setGravity(1);
        userList.setLoadingView(LoadingViews.createLoadingView(getActivityContext(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        userList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // Placed using titleView's view id, so initTitle must have run first. Calling initUserList
        // alone would dereference a null titleView.
        root.addChildWithRules(userList, 14, 3, titleView.getViewId());
    }

    /**
     * Gives the inner and anonymous classes the outer activity as a Context, where plain this
     * would be the inner object.
     */
    Context getActivityContext() {
        return ChatRoomInfoActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        initTitle();
        initUserList();
        // Three placeholder rows: i=0 gets tag remove, i=1 gets add and i=2 gets bottom. Only the
        // tag is set on each model.
        ArrayList<ICommunityUserModel> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ICommunityUserModel model = new CommunityUserModel();
            String tag;
            if (i == 0) {
                tag = "remove";
            } else if (i == 1) {
                tag = "add";
            } else {
                tag = "bottom";
            }
            model.setTag(tag);
            list.add(model);
        }
        userList.setItems(list);
    }

    class SmallUserItem extends BaseListItemView<ICommunityUserModel> {

        UIRelativeLayout rowLayout;
        AvatarImageView avatar;
        UITextView nameText;
        /**
         * Unlike the other views this one is final. It stays hidden until setModel shows it for a
         * user row while hasRemoveEntry is true.
         */
        private final UIImageView badgeIcon;

        public SmallUserItem(Context content) {
            super(content);
            setBackgroundColor(-1);
            rowLayout = new UIRelativeLayout(content);
            rowLayout.setSize(172, -2);
            rowLayout.setPaddingTop(34);
            addChild(rowLayout);

            avatar = new AvatarImageView(getItemContext());
            avatar.setSize(172, 172);
            avatar.setViewId(172);
            avatar.setPaddingLeft(14);

            badgeIcon = new UIImageView(content);
            badgeIcon.setSize(-2, -2);
            badgeIcon.setViewId(22);
            badgeIcon.setMarginTop(20);
            badgeIcon.setImageRes(R.drawable.k40_tongyong_bjsc_wdj);
            // Positioned relative to the avatar through the avatar's view id, 172, so that id must
            // be set before this line.
            badgeIcon.setPosition(6, avatar.getViewId());
            badgeIcon.setViewVisibility(8);

            nameText = new UITextView(getItemContext());
            nameText.setViewId(54);
            nameText.setSize(-1, 54);
            nameText.setGravity(17);
            nameText.setMarginLeft(20);
            nameText.setSingleLine();
            // Anchored to the avatar the same way as the badge. setModel reapplies this position
            // for user rows.
            nameText.setPosition(3, avatar.getViewId());
            nameText.hideIfEmpty();
            TextStyler.applyStyle(nameText, 1);

            rowLayout.addChild(avatar);
            rowLayout.addChild(badgeIcon);
            rowLayout.addChild(nameText);
        }

        @Override
        public void setModel(ICommunityUserModel data) {
            super.setModel(data);
            if (data.getTag() != null && data.getTag().equals("remove")) {
                avatar.setImageRes(R.drawable.k40_tongyong_ly_jd_wdj);
                badgeIcon.setViewVisibility(8);
                nameText.setViewVisibility(8);
            } else if (data.getTag() != null && data.getTag().equals("add")) {
                avatar.setImageRes(R.drawable.k40_tongyong_ly_sd_wdj);
                badgeIcon.setViewVisibility(8);
                nameText.setViewVisibility(8);
            } else {
                avatar.loadImage(data.getImage(), R.drawable.k40_tongyong_yhmrtx);
                nameText.setText(data.getName());
                nameText.setViewVisibility(0);
                nameText.setPosition(3, avatar.getViewId());
                if (hasRemoveEntry) {
                    badgeIcon.setViewVisibility(0);
                } else {
                    badgeIcon.setViewVisibility(8);
                }
            }
        }
    }

    class GroupHeaderItem extends BaseListItemView {

        /**
         * A field initializer runs after super(context) returns and before the constructor body,
         * so getItemContext can be used here.
         */
        private UILinearLayout groupList = new UILinearLayout(getItemContext());

        public GroupHeaderItem(Context context) {
            super(context);

            groupList.setSize(-1, -2);
            groupList.setMarginTop(36);
            groupList.setVertical(true);
            // A divider one unit high heads the group list, followed by three label and value
            // rows.
            DividerView v = new DividerView(getItemContext());
            v.setSize(-1, 1);
            v.setViewId(368);
            v.setBackgroundColor(0xffdddddd);
            groupList.addChild(v);
            // One variable is reused for all three rows, and groupList keeps each instance through
            // addChild.
            LabelValueRowView menuRow1;
            menuRow1 = new LabelValueRowView(context, ResourceUtil.getString(R.string.all_group), "");
            groupList.addChild(menuRow1);
            menuRow1 = new LabelValueRowView(context, ResourceUtil.getString(R.string.group_name), "ads");
            menuRow1.setMarginLeft(36);
            groupList.addChild(menuRow1);
            menuRow1 = new LabelValueRowView(context, ResourceUtil.getString(R.string.in_the_group), "12");
            groupList.addChild(menuRow1);

            // This red-backed single-line text is added to the item itself before groupList, so it
            // comes first among the item's children, while the label rows sit inside groupList.
            UITextView guid = new UITextView(context);
            guid.setSize(-1, 100);
            guid.setText(ResourceUtil.getString(R.string.delete_exit_group));
            guid.setBackground(ResourceUtil.createTextStyle(context, Color.RED, 0, 0, 45));
            guid.setMarginLeft(72);
            guid.setMarginRight(72);
            guid.setMarginTop(20);
            guid.setMarginBottom(20);
            guid.setSingleLine();
            guid.setGravity(17);
            addChild(guid);
            addChild(groupList);
        }
    }
}
