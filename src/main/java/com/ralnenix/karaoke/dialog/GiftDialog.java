/*
 * Builds a bottom gift-sending dialog with three sections: an account row showing diamond and coin
 * balances fetched from the user business, a pager of gifts with page dots, and a bottom bar where
 * a count is chosen and sent. setupData builds these sections in a fixed order inside mainPanel,
 * and later builders position their views against earlier sections by view id. The pager's choice
 * is kept in selectedGift and the count is kept as text in amountInput. The give button hands both
 * to the GiftSendListener. A popup list of preset counts, opened by the arrow icon and closed
 * through collapseGiftList by taps on other sections, writes its choice into the same input.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.ActivityPullList;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.yy.GridPagerAdapter;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.math.BigInteger;
import java.util.ArrayList;

public class GiftDialog extends BaseDialog {

    /**
     * The caller's list, held by reference. buildIndicator sizes the page dots from it once during
     * construction, and buildPager hands it to the adapter.
     */
    ArrayList<GiftModel2> giftModels;
    GiftSendListener listener;
    GridPagerAdapter pagerAdapter;
    PagerView pager;
    PageIndicator pageIndicator;
    /**
     * Row labels for the count list, read from string arrays. names must have at least as many
     * entries as numbers, or buildItems indexes past its end and throws.
     */
    String[] numbers;
    String[] names;
    EditTextView amountInput;
    UIRelativeLayout giftPanel;
    UITextView rechargeButton;
    UIImageView toggleIcon;
    UIRelativeLayout listPanel;
    /**
     * True while listPanel is shown. The toggle icon flips it and collapseGiftList resets it to
     * false.
     */
    boolean listExpanded = false;
    int defaultCount = 1;
    /**
     * Starts as the first gift and is replaced by pager taps. It stays null when the gift list is
     * empty.
     */
    GiftModel2 selectedGift = null;
    private ArrayList<GiftOption> items = new ArrayList<>();
    // Count put into the input for each list row; row 0 lets the user type a custom count
    private int[] giftCounts = {1, 1314, 520, 188, 66, 30, 10, 1};
    UITextView diamondView;
    UITextView coinView;
    /**
     * Container for every section. buildHeader must create it before any other builder runs.
     */
    UIRelativeLayout mainPanel;
    UIRelativeLayout accountLayout;
    UIRelativeLayout indicatorLayout;

    /**
     * width goes to BaseDialog. gifts must not be null, because setupData reads its size.
     */
    public GiftDialog(Context context, int width, ArrayList<GiftModel2> gifts, GiftSendListener listener) {
        super(context, width, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        setupData(gifts, listener);
    }

    private void setupData(ArrayList<GiftModel2> gifts, GiftSendListener listener) {
        numbers = getContext().getResources().getStringArray(R.array.direct_seeding_number);
        names = getContext().getResources().getStringArray(R.array.direct_seeding_list);
        // This needs numbers and names loaded first, since it pairs them by index.
        buildItems();
        giftModels = gifts;
        if (gifts.size() > 0) selectedGift = gifts.get(0);
        this.listener = listener;
        contentLayout.setVisibility(0);
        // mainPanel is made clickable in buildHeader, so taps on it are consumed there. Only taps
        // outside it reach this handler, which closes the dialog.
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                dismiss();
                collapseGiftList();
            }
        });
        // The order matters. buildHeader creates mainPanel for the later steps, buildIndicator
        // anchors above giftPanel's id, and buildPager sits between accountLayout's and
        // indicatorLayout's ids and updates the pageIndicator they create.
        buildHeader();
        buildAccountPanel();
        buildGiftPanel();
        buildIndicator();
        buildPager();
        buildGiftList();
    }

    /**
     * The bar is laid out from left to right: the label, then the input group stretched between
     * the label and the give button by their view ids, then the give button on the right.
     */
    private void buildGiftPanel() {
        giftPanel = new UIRelativeLayout(getContext());
        giftPanel.setSize(-1, 140);
        giftPanel.setViewId(1314);
        mainPanel.addChildAtRule(giftPanel, RelativeLayout.ALIGN_PARENT_BOTTOM);
        DividerView divider = new DividerView(getContext());
        divider.setSize(-1, 1);
        divider.setVisibility(0xffdddddd);
        giftPanel.addChild(divider);
        UITextView label = new UITextView(getContext());
        label.setViewId(2035);
        label.setSingleLine();
        label.setPadding(48, 0, -2, -2);
        label.setText(ResourceUtil.getString(R.string.number));
        TextStyler.applyStyle(label, 1);
        giftPanel.addChildAtRule(label, RelativeLayout.CENTER_VERTICAL);
        UITextView giveButton = new UITextView(getContext());
        giveButton.setViewId(2036);
        giveButton.setSize(284, 104);
        giveButton.setMinWidth(48);
        giveButton.setBackground(ResourceUtil.createShapeDrawable(getContext(), 0xff2fb8fc, 0, 0, 45));
        giveButton.setSingleLine();
        giveButton.setText(ResourceUtil.getString(R.string.tv_give));
        giveButton.setElevation(17);
        giveButton.setMargins(0, 0, 0, 0);
        TextStyler.applyStyle(giveButton, 5);
        giveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // The emptiness test comes first because TextUtils.isDigitsOnly returns true for
                // an empty string. For example, "25" sends 25, while "" shows the toast.
                if (!TextUtils.isEmpty(amountInput.getText().toString()) && TextUtils.isDigitsOnly(amountInput.getText().toString())) {
                    // Sending also hides an open count list.
                    if (listPanel != null) collapseGiftList();
                    // The parse stays within int range, because the watcher caps the digit text at
                    // 1314.
                    if (amountInput != null) listener.onSendGift(Integer.parseInt(amountInput.getText().toString()), selectedGift);
                } else {
                    // This is reached when the field is empty, for example after choosing the
                    // custom row without typing.
                    Toasts.showToast(GiftDialog.this, ResourceUtil.getString(R.string.number_of_gifts), 150);
                }
            }
        });
        giftPanel.addChildAtRule(giveButton, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
        UIRelativeLayout inputGroup = new UIRelativeLayout(getContext());
        inputGroup.setSize(-1, 104);
        inputGroup.setBackground(ResourceUtil.createShapeDrawable(getContext(), -1, 2, 0xffdddddd, 30));
        inputGroup.setMinWidth(44);
        inputGroup.setMarginRight(28);
        giftPanel.addChildWithBounds(inputGroup, RelativeLayout.CENTER_VERTICAL, 1, label.getViewId(), 0, giveButton.getViewId());
        toggleIcon = new UIImageView(getContext());
        toggleIcon.setViewId(6066);
        toggleIcon.setSize(72, 72);
        toggleIcon.setImageResource(R.drawable.k40_tongyong_xsjt_wdj);
        // Swaps the arrow image and shows or hides the count list, then flips listExpanded so the
        // next tap does the opposite.
        toggleIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (!listExpanded) {
                    toggleIcon.setImageResource(R.drawable.k40_tongyong_xxjt_dj);
                    listPanel.setVisible(true);
                } else {
                    toggleIcon.setImageResource(R.drawable.k40_tongyong_xsjt_wdj);
                    listPanel.setVisible(false);
                }
                listExpanded = !listExpanded;
            }
        });
        inputGroup.addChildAtRule(toggleIcon, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        amountInput = new EditTextView(getContext());
        amountInput.setSize(-1, -1);
        amountInput.setMaxLines(2);
        amountInput.setVisibility(0);
        amountInput.setElevation(16);
        amountInput.setMargins(20, 0, 0, 0);
        TextStyler.applyStyle(amountInput, 16);
        amountInput.setEllipsize(TextUtils.TruncateAt.END);
        amountInput.setHint(ResourceUtil.getString(R.string.input_flower_number));
        amountInput.setText("1");
        ((EditText) amountInput.getNativeView()).setFocusableInTouchMode(false);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Keeps the count within 1..1314: zero becomes 1, anything above 1314 becomes
                // 1314, and leading zeros are stripped. Empty text is left alone so a custom count
                // can be typed. Each setText fires this watcher again, and every rewrite yields
                // text that passes all three checks. Text that is not all digits is left alone.
                String text = amountInput.getText().toString().trim();
                if (!TextUtils.isDigitsOnly(text)) return;
                // A long digit string such as "99999999999" is outside int range and would make
                // Integer.parseInt throw. Comparing it as a BigInteger clamps it to "1314" first.
                if (!text.isEmpty() && new BigInteger(text).compareTo(BigInteger.valueOf(1314)) > 0) {
                    amountInput.setText("1314");
                    return;
                }
                // The text is read again here, because an earlier setText may have changed it. "0"
                // or "000" parses to 0 and becomes "1".
                if (!amountInput.getText().toString().isEmpty() && Integer.parseInt(amountInput.getText().toString().trim()) == 0) {
                    amountInput.setText("1");
                }
                if (!amountInput.getText().toString().isEmpty() && Integer.parseInt(amountInput.getText().toString().trim()) > 1314) {
                    amountInput.setText("1314");
                }
                // 48 is the character code of '0'. "0025" parses to 25 and is written back as
                // "25".
                if (!amountInput.getText().toString().isEmpty() && amountInput.getText().toString().trim().charAt(0) == 48) {
                    amountInput.setText(String.valueOf(Integer.parseInt(amountInput.getText().toString().trim())));
                }
            }
        });
        // The field starts with touch focus disabled, so a first tap only reaches this listener.
        // The listener then enables focus and calls toggleSoftInput, but only while the field
        // lacks focus.
        amountInput.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                collapseGiftList();
                if (!((EditText) amountInput.getNativeView()).hasFocus()) {
                    ((EditText) amountInput.getNativeView()).setFocusableInTouchMode(true);
                    amountInput.isShown();
                    KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().toggleSoftInput(getContext());
                }
            }
        });
        inputGroup.addChildAtRule(amountInput, RelativeLayout.CENTER_VERTICAL, 0, toggleIcon.getViewId());
        // A tap on an empty part of the bar closes the count list.
        giftPanel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                collapseGiftList();
            }
        });
    }

    /**
     * Fetches the balances and writes them into the account row. Failures and loading states are
     * ignored, so the views keep their previous text ("0" at first). This runs at the end of
     * buildAccountPanel and again on every show().
     */
    public void refresh() {
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().getAmount(new IBusinessListener() {
            @Override
            public void onLoadComplete(Object o, Object o1) {
                updateAmounts((IUserGetAmountResult) o, o1);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
            }

            @Override
            public void onLoading(Object o) {
            }

            // Both values come from the result's getAmount(). The null checks cover a callback
            // that arrives before buildAccountPanel has created the views.
            public void updateAmounts(IUserGetAmountResult iUserGetAmountResult, Object o1) {
                if (diamondView != null) diamondView.setText("" + iUserGetAmountResult.getAmount().getDiamond());
                if (coinView != null) coinView.setText("" + iUserGetAmountResult.getAmount().getCoin());
            }
        }, "");
    }

    /**
     * Creates one GiftOption per numbers entry, labelled with names at the same index. These are
     * the rows of the count list.
     */
    private void buildItems() {
        for (int i = 0; i < numbers.length; i++) {
            GiftOption option = new GiftOption();
            option.setNumber(numbers[i]);
            option.setLabel(names[i]);
            items.add(option);
        }
    }

    /**
     * Creates the panel, 1156 high, anchored to the bottom of contentLayout.
     */
    public void buildHeader() {
        mainPanel = new UIRelativeLayout(getContext());
        mainPanel.setClickable(true);
        mainPanel.setSize(-1, 1156);
        mainPanel.setVisibility(-1);
        contentLayout.addChildAtRule(mainPanel, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Writes balances directly without a server call. The next refresh overwrites them.
     */
    public void updateCounts(int diamond, int coin) {
        if (diamondView != null) diamondView.setText("" + diamond);
        if (coinView != null) coinView.setText("" + coin);
    }

    /**
     * When false, touches no longer give the field focus. When true, a touch focuses it without
     * first going through the click handler.
     */
    public void setInputFocusable(boolean focus) {
        ((EditText) amountInput.getNativeView()).setFocusableInTouchMode(focus);
        if (focus) amountInput.isShown();
    }

    /**
     * Each view in the row sits to the right of the previous one through view ids 100 to 400. The
     * recharge text is placed left of the chevron, which is pinned right. The refresh call at the
     * end requires diamondView and coinView to exist already.
     */
    public void buildAccountPanel() {
        accountLayout = new UIRelativeLayout(getContext());
        accountLayout.setSize(-1, 144);
        accountLayout.setViewId(800);
        mainPanel.addChild(accountLayout);
        DividerView divider = new DividerView(getContext());
        divider.setSize(-1, 1);
        divider.setVisibility(0xffdddddd);
        accountLayout.addChildAtRule(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);
        UITextView title = new UITextView(getContext());
        title.setPadding(36, 0, -2, -2);
        title.setText(getContext().getResources().getString(R.string.live_accountName));
        TextStyler.applyStyle(title, 1);
        title.setViewId(100);
        accountLayout.addChildAtRule(title, RelativeLayout.CENTER_VERTICAL);
        diamondView = new UITextView(getContext());
        diamondView.setPadding(36, 0, -2, -2);
        TextStyler.applyStyle(diamondView, 1);
        diamondView.setViewId(200);
        diamondView.setText("0");
        diamondView.setGravity(0);
        diamondView.setElevation(17);
        accountLayout.addChildAtRule(diamondView, RelativeLayout.CENTER_VERTICAL, 1, title.getViewId());
        UIImageView diamondImage = new UIImageView(getContext());
        diamondImage.setPadding(12, 0, 72, 72);
        diamondImage.setImageResource(R.drawable.k40_tongyong_zstb);
        diamondImage.setViewId(300);
        accountLayout.addChildAtRule(diamondImage, RelativeLayout.CENTER_VERTICAL, 1, diamondView.getViewId());
        coinView = new UITextView(getContext());
        coinView.setPadding(36, 0, -2, -2);
        TextStyler.applyStyle(coinView, 1);
        coinView.setViewId(400);
        coinView.setText("0");
        coinView.setElevation(17);
        coinView.setGravity(0);
        accountLayout.addChildAtRule(coinView, RelativeLayout.CENTER_VERTICAL, 1, diamondImage.getViewId());
        UIImageView coinImage = new UIImageView(getContext());
        coinImage.setPadding(12, 0, 72, 72);
        coinImage.setImageResource(R.drawable.k40_tongyong_kbtb);
        accountLayout.addChildAtRule(coinImage, RelativeLayout.CENTER_VERTICAL, 1, coinView.getViewId());
        UIImageView chevron = new UIImageView(getContext());
        chevron.setPadding(12, 0, 20, 32);
        chevron.setMarginLeft(36);
        chevron.setImageResource(R.drawable.k40_tongyong_xyjtls_wdj03);
        chevron.setViewId(500);
        accountLayout.addChildAtRule(chevron, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
        rechargeButton = new UITextView(getContext());
        rechargeButton.setSize(-2, -2);
        rechargeButton.setText(ResourceUtil.getString(R.string.live_to_recharge));
        TextStyler.applyStyle(rechargeButton, 11);
        accountLayout.addChildAtRule(rechargeButton, RelativeLayout.CENTER_VERTICAL, 0, chevron.getViewId());
        rechargeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Recharge is delegated entirely to the listener. The dialog does nothing itself.
                if (listener != null) listener.onRechargeClicked();
            }
        });
        accountLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // A tap anywhere else on the account row closes the count list.
                collapseGiftList();
            }
        });
        refresh();
    }

    public void buildPager() {
        pager = new PagerView(getContext());
        pager.setSize(-1, -1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the dot highlight to page i, matching the dot PageIndicator starts with in
                // buildIndicator.
                pageIndicator.setDotColor(i, 0xffcccccc, 0xff2fb8fc);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Placed below the account panel and above the page indicator
        mainPanel.addChild(pager, 3, accountLayout.getViewId(), 2, indicatorLayout.getViewId());
        // The dialog itself is passed as the adapter's last argument.
        pagerAdapter = new GridPagerAdapter(getContext(), giftModels, new GridPagerAdapter.OnModelSelectedListener() {
            @Override
            public void onModelSelected(GiftModel2 gift) {
                // The last gift tapped in the pager is the one onSendGift receives.
                selectedGift = gift;
            }
        }, this);
        pager.setAdapter(pagerAdapter);
        pager.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
            }
        });
    }

    /**
     * The strip sits directly above giftPanel and holds the page dots.
     */
    public void buildIndicator() {
        indicatorLayout = new UIRelativeLayout(getContext());
        ((RelativeLayout) indicatorLayout.getNativeView()).requestDisallowInterceptTouchEvent(true);
        indicatorLayout.setSize(-1, 128);
        indicatorLayout.setViewId(600);
        mainPanel.addChildAtRule(indicatorLayout, 0, 2, giftPanel.getViewId());
        DividerView divider = new DividerView(getContext());
        divider.setSize(-1, 1);
        divider.setVisibility(0xffdddddd);
        indicatorLayout.addChild(divider);
        UILinearLayout container = new UILinearLayout(getContext());
        container.setPadding(0, 1, -2, -2);
        indicatorLayout.addChildAtRule(container, RelativeLayout.CENTER_IN_PARENT);
        // One page per six gifts
        pageIndicator = new PageIndicator((LinearLayout) container.getNativeView(), giftModels.size() / 6 + (giftModels.size() % 6 == 0 ? 0 : 1));
        // The dot count above uses ceiling division: 13 gifts give 2 + 1 = 3 dots, 12 give 2, and
        // 0 give none. Dot 0 starts highlighted for the pager's first page.
        pageIndicator.setDotColor(0, 0xffcccccc, 0xff2fb8fc);
        indicatorLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
            }
        });
        // A tap on the strip closes the count list.
        indicatorLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                collapseGiftList();
            }
        });
    }

    /**
     * "1" already passes every check in the watcher, so it stays as written.
     */
    public void resetCount() {
        amountInput.setText("1");
    }

    /**
     * The popup of preset counts sits at the bottom right of mainPanel, above the other sections,
     * and stays hidden until the toggle icon shows it.
     */
    public void buildGiftList() {
        listPanel = new UIRelativeLayout(getContext());
        listPanel.setSize(680, 970);
        listPanel.setGravity(0);
        listPanel.setBackgroundResource(R.drawable.k40_slw_tkbj);
        ActivityPullList<GiftOption> list = new ActivityPullList<>(getContext());
        list.setSize(-1, 752);
        list.setViewId(4641);
        list.getListView().setCacheColorHint(0);
        list.getListView().setSelector(new ColorDrawable(0xfff4f4f4));
        list.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<GiftOption> getListItem() {
                final GiftOptionView view = new GiftOptionView(getContext());
                view.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        // Row 0 is the custom row. It clears the field, which the watcher leaves
                        // empty, then enables touch focus and opens the keyboard so the user can
                        // type a count.
                        if (view.getPosition() == 0) {
                            collapseGiftList();
                            amountInput.setText("");
                            if (!((EditText) amountInput.getNativeView()).hasFocus()) {
                                ((EditText) amountInput.getNativeView()).setFocusableInTouchMode(true);
                                amountInput.isShown();
                                KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().toggleSoftInput(getContext());
                            }
                        } else {
                            // The count is read from giftCounts by row index, not from the row's
                            // displayed number, so the order of direct_seeding_number must match
                            // giftCounts. Tapping row 2 writes "520". A row index of 8 or more
                            // would fall outside giftCounts.
                            amountInput.setText("" + giftCounts[view.getPosition()]);
                            collapseGiftList();
                        }
                    }
                });
                return view;
            }
        });
        // One row per GiftOption built from the string arrays.
        list.setData(items);
        listPanel.addChildAtRule(list, RelativeLayout.CENTER_IN_PARENT);
        listPanel.setMinWidth(117);
        listPanel.setMarginBottom(72);
        mainPanel.addChildAtRule(listPanel, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        listPanel.setVisible(false);
    }

    /**
     * This does nothing until buildGiftList has set listPanel, and it acts only when
     * listPanel.getAlpha() returns 0. In that case it hides the list, clears listExpanded and
     * restores the closed-arrow image.
     */
    public void collapseGiftList() {
        if (listPanel != null && listPanel.getAlpha() == 0) {
            listExpanded = false;
            listPanel.setVisible(false);
            toggleIcon.setImageResource(R.drawable.k40_tongyong_xsjt_wdj);
        }
    }

    /**
     * The balances are fetched again each time the dialog opens.
     */
    @Override
    public void show() {
        super.show();
        refresh();
    }

    /**
     * Holds one count-list row: number is shown in numberView and label in priceView.
     */
    class GiftOption {
        String number;
        String label;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * A list row with the number on the left, the label beside it and a thin divider line.
     */
    class GiftOptionView extends BaseListItemView<GiftOption> {

        UITextView priceView;
        private UITextView numberView;

        public GiftOptionView(Context context) {
            super(context);
            numberView = new UITextView(context);
            numberView.setSize(102, 92);
            numberView.setViewId(356);
            numberView.setSingleLine();
            TextStyler.applyStyle(numberView, 13);
            numberView.setElevation(16);
            numberView.addRule(15);
            addChild(numberView);
            priceView = new UITextView(context);
            priceView.setSize(315, 92);
            priceView.setMarginRight(112);
            priceView.setElevation(16);
            priceView.addRule(15);
            TextStyler.applyStyle(priceView, 13);
            priceView.setSingleLine();
            addChild(priceView);
            DividerView divider = new DividerView(context);
            divider.setSize(-2, 1);
            divider.addRule(14);
            divider.addRule(12);
            divider.setVisibility(Color.rgb(200, 200, 200));
            addChild(divider);
        }

        @Override
        public void setModel(GiftOption model) {
            super.setModel(model);
            // The first row is indented further than the others
            if (this.getPosition() == 0) {
                numberView.setPadding(120, 0, 170, 92);
            } else {
                numberView.setPadding(10, 0, 170, 92);
            }
            // The label goes into the view named priceView.
            numberView.setText(model.getNumber());
            priceView.setText(model.getLabel());
        }
    }

    /**
     * onSendGift gets a count parsed from the field, which the watcher keeps within 1..1314, and the
     * selected gift, which is null if the gift list was empty.
     */
    public interface GiftSendListener {
        void onSendGift(int count, GiftModel2 gift);

        /**
         * Called only from the recharge text in the account row.
         */
        void onRechargeClicked();
    }
}
