package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The row the user, song and activity lists share: a white row with a picture on the left, the name
 * beside it and a divider below. A row adds a view on the right with addSide and a line under the
 * name with addSubLine.
 */
public class AvatarNameRow<T> extends BaseListItemView<T> {
    protected final UIRelativeLayout content;
    protected final RemoteImageView avatar;
    protected final UITextView nameText;

    public AvatarNameRow(Context context, int height, int avatarSize) {
        this(context, height, avatarSize, avatarSize);
    }

    public AvatarNameRow(Context context, int height, int avatarWidth, int avatarHeight) {
        super(context);
        content = new UIRelativeLayout(context);
        content.setSize(-1, height);
        content.setBackgroundColor(Color.WHITE);

        avatar = new RemoteImageView(context);
        avatar.setLayout(36, 0, avatarWidth, avatarHeight);
        avatar.setViewId(1);
        content.addChild(avatar, 15);

        nameText = new UITextView(context);
        nameText.setLayout(24, 0, -2, -2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 15, 1, avatar.getLeft2());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        content.addChild(divider, 12);
        setRootView(content);
    }

    /**
     * The view on the right, of the given size (-2 wraps it); with nameLeftOf the name ends before it.
     */
    protected <V extends BaseView> V addSide(V side, int width, int height, boolean nameLeftOf) {
        placeSide(content, side, width, height);
        if (nameLeftOf) {
            nameText.addRule(0, side.getLeft2());
        }
        return side;
    }

    /**
     * The view on the right of a bar or row: 36 from its right edge, centred vertically (id 2).
     */
    static <V extends BaseView> V placeSide(UIRelativeLayout parent, V side, int width, int height) {
        side.setLayout(0, 0, width, height);
        side.setRightMargin(36);
        side.setViewId(2);
        parent.addChild(side, 15, 11, 1);
        return side;
    }

    /**
     * A round picture at the left of a bar or row: 36 from its left and 24 before the name,
     * centred vertically (id 1).
     */
    static AvatarImageView placeAvatar(UIRelativeLayout parent, int size) {
        AvatarImageView avatarView = new AvatarImageView(parent.getContext());
        avatarView.setSize(size, size);
        avatarView.setLeftMargin(36);
        avatarView.setRightMargin(24);
        avatarView.setViewId(1);
        avatarView.setCircle(true);
        parent.addChild(avatarView, 15);
        return avatarView;
    }

    /** The name beside the round picture: one line of style 13, centred vertically. */
    static UITextView placeName(UIRelativeLayout parent, AvatarImageView avatarView) {
        UITextView nameView = new UITextView(parent.getContext());
        nameView.setSize(-2, -2);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 13);
        parent.addChild(nameView, 15, 1, avatarView.getViewId());
        return nameView;
    }

    /**
     * A pill button with the given text and outline colour on the right of a bar or row (id 2).
     */
    static UITextView placeButton(UIRelativeLayout parent, int width, int height, String text, int color) {
        UITextView button = placeSide(parent, new UITextView(parent.getContext()), width, height);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setBackground(ResourceUtil.createRoundRect(parent.getContext(), Color.WHITE, 2, color, height / 2));
        return button;
    }

    /** placeButton on this row, with the name ending before it. */
    protected UITextView addButton(int width, int height, String text, int color) {
        UITextView button = placeButton(content, width, height, text, color);
        nameText.addRule(0, button.getLeft2());
        return button;
    }

    protected UIImageView addIcon(int size) {
        return addSide(new UIImageView(getContext()), size, size, false);
    }

    /**
     * A line under the name: the name moves up to nameTop and the line follows gap below it.
     */
    protected UITextView addSubLine(int nameTop, int gap, int style) {
        nameText.removeRule(15);
        nameText.setLayout(24, nameTop, -2, -2);
        nameText.setViewId(3);
        return addLineBelow(nameText, gap, style);
    }

    /** A single line of the given style (0: none) gap below the line above. */
    protected UITextView addLineBelow(UITextView above, int gap, int style) {
        UITextView line = new UITextView(getContext());
        line.setLayout(24, gap, -2, -2);
        line.setSingleLine();
        if (style > 0) {
            TextStyler.applyStyle(line, style);
        }
        content.addChild(line, 1, avatar.getLeft2(), 3, above.getLeft2());
        return line;
    }
}
