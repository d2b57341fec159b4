/*
 * Shows a live room's public feed in a scrolling list that mixes chat lines, flower gifts turned
 * into chat lines, and plain gift records. Each add method trims the oldest entry, appends to the
 * shared messages list and calls refreshList, which hands the whole list to the list view.
 * MessageItem renders every row and picks its layout from the model's type. The add and remove
 * methods use listView and footerView, so they need onCreate to have run first.
 */
package com.ralnenix.karaoke.phone.yy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;

import com.ralnenix.kalaok.R;
import com.ralnenix.kalaoke.impls.model.yy.YYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYPlainModel;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UILabel;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class UIPublicScreenFragment extends BaseFragment {
    IUIEmptyView networkErrorView;
    IUIEmptyView emptyView;
    private RecyclerViewWithData<Object> listView;
    private UITextView footerView;
    /**
     * Holds IYYChatModel and IYYPlainModel entries in arrival order, oldest at index 0, which is
     * the entry trimMessages removes.
     */
    protected ArrayList<Object> messages = new ArrayList<Object>();

    // Drops the oldest entry once the list holds more than 100 messages.
    private void trimMessages() {
        if (messages != null && messages.size() > 100) {
            messages.remove(0);
        }
    }

    /**
     * Pushes the full list to the view, not just the new entry. The footer is hidden only when
     * there is at least one message and its alpha is already 0; otherwise its visibility is left
     * alone.
     */
    private void refreshList() {
        listView.setItems(messages);
        if (messages.size() > 0 && footerView.getAlpha() == 0) {
            footerView.setVisible(false);
        }
    }

    /**
     * Trims before appending, so the list settles at 101 entries: with 101 held, trimMessages
     * drops index 0 to leave 100, and the new message makes 101 again.
     */
    public void addMessage(IYYChatModel chatModel) {
        trimMessages();
        messages.add(chatModel);
        refreshList();
    }

    public void addFlowersMessage(IYYFlowersModel iyyFlowersModel) {
        // A null gift is ignored without touching the list.
        if (iyyFlowersModel == null) {
            return;
        }

        trimMessages();

        IYYChatModel chatModel = new YYChatModel();
        String nick;
        // The logged-in user id is turned into a string to compare with the sender uid. A match
        // labels the line with the i_send string; anything else fills the send_ty format with the
        // sender's name.
        if (String.valueOf(LoginManager.getInstance().getUserId()).equals(iyyFlowersModel.getFromUid())) {
            nick = ResourceUtil.getString(R.string.i_send);
        } else {
            nick = String.format(ResourceUtil.getString(R.string.send_ty), iyyFlowersModel.getFromName());
        }
        chatModel.setNick(nick);
        // The row body is a spannable that the gift model builds from the flower drawable and the
        // value 50, stored on the chat model instead of plain text.
        chatModel.setSpannedMessage(iyyFlowersModel.buildFlowerImage(getActivity(), R.drawable.flower, 50));
        messages.add(chatModel);
        refreshList();

    }

    /**
     * A non-empty batch gets one trimMessages call, which removes at most one entry however many
     * items the batch appends.
     */
    public void addMembers(ArrayList<IYYPlainModel> plainModels) {
        if (plainModels != null && plainModels.size() > 0) {
            trimMessages();
            messages.addAll(plainModels);
            refreshList();
        } else {
            // A null or empty batch leaves messages unchanged; it swaps in emptyView and puts the
            // list into its loading state.
            listView.setEmptyView(emptyView);
            listView.showLoading();
        }
    }

    /**
     * Removal goes by the model's equals. When the list is empty nothing happens, not even a
     * refresh.
     */
    public void removeMessage(IYYChatModel model) {
        if (messages.size() > 0 && messages != null) {
            messages.remove(model);
            refreshList();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list view, both empty views and the footer are all created here, and the public add
        // methods depend on these fields being set.
        listView = new RecyclerViewWithData<Object>(getActivity());
        listView.setBounds(0, 0, -1, -1);
        listView.setPageSize(2);
        listView.setScrollToEnd(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), getResources().getString(R.string.ty_loading)));
        networkErrorView = LoadingViews.createDefaultEmptyView(getActivity(), getResources().getString(R.string.ty_empty_noNetError), true);
        // emptyView is the one addMembers swaps in when it gets no members.
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.kmusic_singer_myjl), false);
        // Every row the list creates is a MessageItem bound to the host activity, which
        // MessageItem's constructor casts to Activity.
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new MessageItem(getActivity());
            }
        });
        rootView.addChild(listView);
        // Entries already in messages are pushed to the new list so they show as soon as the view
        // is built.
        if (messages.size() > 0) {
            listView.setItems(messages);
        }
        // The footer fills its parent; refreshList is what hides it once messages arrive and its
        // alpha is 0.
        footerView = new UITextView(getActivity());
        footerView.setTextStyle(17, 40, Color.BLACK);
        footerView.setSize(-1, -1);

        rootView.addChildAtRule(footerView, 13);
    }

    /**
     * One row type serves every entry. The constructor builds both the chat views (name and
     * content) and the send-info views (recipient, count, avatar) once, and setModel only toggles
     * which group is visible and fills it.
     */
    public class MessageItem extends BaseListItemView<Object> {
        private UILabel nameView;
        private UILabel contentView;
        private UILabel toView;
        private UITextView countView;
        private AdItemView avatarView;

        /**
         * Drawable ids handed to each chat model's buildEmojiSpannable call; how they match
         * message text is up to that method.
         */
        int[] emojiIds = new int[]{R.drawable.zan, R.drawable.dai, R.drawable.dao, R.drawable.kul,
                R.drawable.kun, R.drawable.ruo, R.drawable.wen, R.drawable.yun,
                R.drawable.am, R.drawable.bb, R.drawable.bs, R.drawable.by,
                R.drawable.bz, R.drawable.cc, R.drawable.cy, R.drawable.zt,
                R.drawable.dx, R.drawable.dy, R.drawable.fd, R.drawable.fn,
                R.drawable.gz, R.drawable.hk, R.drawable.hp, R.drawable.hx,
                R.drawable.zs, R.drawable.jy, R.drawable.ka, R.drawable.kb,
                R.drawable.kl, R.drawable.kw, R.drawable.kx, R.drawable.kz,
                R.drawable.lh, R.drawable.ll, R.drawable.lw, R.drawable.mg,
                R.drawable.ng, R.drawable.ok, R.drawable.ot, R.drawable.pz,
                R.drawable.qd, R.drawable.qq, R.drawable.sd, R.drawable.se,
                R.drawable.sj, R.drawable.sl, R.drawable.tp, R.drawable.tx,
                R.drawable.wq, R.drawable.ws, R.drawable.wx, R.drawable.xd,
                R.drawable.xs, R.drawable.xu, R.drawable.yb, R.drawable.yw,
                R.drawable.yx, R.drawable.zd, R.drawable.zk};
        Activity activity;

        public MessageItem(Context context) {
            super(context);
            // The context must be an Activity or this cast throws ClassCastException; the
            // fragment's item listener always passes getActivity().
            this.activity = (Activity) context;
            setVisibility(-1);

            UIRelativeLayout contentLayout = new UIRelativeLayout(getContext());

            contentLayout.setPadding(0, 0, -1, -2);
            contentLayout.setViewId(100);
            contentLayout.getNativeView().setMinimumHeight(DensityUtil.dpToPx(context, 132));
            addChild(contentLayout);

            nameView = new UILabel(context);
            nameView.setPadding(36, 22, 1000, 48);
            nameView.setSingleLine();
            nameView.setViewId(2);
            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setMargins(0, 0, 0, 0);
            nameView.setElevation(16);
            TextStyler.applyStyle(nameView, 13);
            contentLayout.addChild(nameView);


            contentView = new UILabel(context);
            contentView.setViewId(3);
            contentView.setPadding(36, 6, 1000, -2);
            contentView.setGravity(Gravity.BOTTOM);
            contentView.setElevation(19);
            TextStyler.applyStyle(contentView, 20);
            contentView.setMinHeight(10);
            contentLayout.addChildWithMargins(contentView, -1, 3, 2);

            toView = new UILabel(context);
            toView.setSingleLine();
            toView.setTextStyle(16, 42, 0xffb27cda);
            toView.setViewId(4);
            toView.setSingleLine();
            toView.setEllipsize(TextUtils.TruncateAt.END);

            toView.setPadding(36, 0, -2, 160);
            contentLayout.addChild(toView);

            countView = new UITextView(context);
            countView.setPadding(36, 0, -2, 160);
            countView.setSingleLine();
            countView.setTextStyle(16, 42, 0xffb27cda);
            countView.setSingleLine();
            countView.setEllipsize(TextUtils.TruncateAt.END);
            countView.setViewId(1360);
            contentLayout.addChildWithMargins(countView, -1, 1, toView.getLeft2());

            avatarView = new AdItemView(context);
            avatarView.setPadding(32, 0, -2, 100);
            avatarView.setViewId(5);
            contentLayout.addChildWithMargins(avatarView, 15, 1, countView.getLeft2());

            // A new row starts with only the chat group visible until setModel chooses.
            setSendInfoVisible(false);

            UITextView divider = new UITextView(context);
            divider.setPadding(36, 22, -1, 1);
            divider.setVisibility(0xffdddddd);
            addChildWithMargins(divider, -1, 3, contentLayout.getLeft2());
        }

        @Override
        public void setModel(Object model) {
            super.setModel(model);
            if (model instanceof IYYChatModel) {
                // Each branch sets the visibility of both groups, so a reused row never shows
                // leftovers of the other layout.
                setSendInfoVisible(false);
                setMessageVisible(true);
                IYYChatModel chatModel = (IYYChatModel) model;
                String nick = chatModel.getNick();
                if (!TextUtils.isEmpty(nick)) {
                    nameView.setVisible(true);
                    // A non-empty nick gets a colon appended, e.g. abc becomes abc:, while an
                    // empty or null nick hides the name view.
                    nameView.setText(nick + ":");
                } else {
                    nameView.setVisible(false);
                }

                SpannableString self = chatModel.buildEmojiSpannable(getContext(), emojiIds, 50);
                // Falls back to the plain getMessage text when the emoji spannable is null or has
                // no characters.
                if (self == null || TextUtils.isEmpty(self)) {
                    contentView.setText(chatModel.getMessage());
                } else {
                    contentView.setText(self);
                }
            } else if (model instanceof IYYPlainModel) {
                setSendInfoVisible(true);
                setMessageVisible(false);
                IYYPlainModel plainModel = (IYYPlainModel) model;
                toView.setText(String.format(ResourceUtil.getString(R.string.who_send_to), plainModel.getName()));
                countView.setText(String.format(ResourceUtil.getString(R.string.number_ty), plainModel.getCount()));
                avatarView.setImage(plainModel.getImage(), 0);
            }
        }

        public void setSendInfoVisible(boolean visible) {
            toView.setVisible(visible);
            countView.setVisible(visible);
            avatarView.setVisible(visible);
        }

        public void setMessageVisible(boolean visible) {
            nameView.setVisible(visible);
            contentView.setVisible(visible);
        }
    }
}
