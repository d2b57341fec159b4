/*
 * Displays gift combo banners in two rows. Each row shows the sender, gift image, gift count and a
 * background chosen by level, and for combos it also draws the count as digit images. showCombo
 * picks which row to reuse based on whether the second row is enabled, binds the broadcast model
 * into it and plays it. Playing slides the row in, then reveals the gift icon and attaches a
 * slide-out to it. When the slide-out ends the row hides itself, so each banner lives for one
 * slide-in followed by one slide-out.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralnenix.kalaok.R;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;

public class ComboPanel extends UIRelativeLayout {
    /**
     * Exactly two rows, both created in the constructor, so showCombo indexes 0 and 1 directly.
     */
    ComboRow[] rows = new ComboRow[2];

    /**
     * One banner. The container holds the background with the name, text, gift image and count,
     * then the combo label and three digit images; giftImage sits in the row itself, outside the
     * container.
     */
    public class ComboRow extends UIRelativeLayout {
        UILinearLayout container;
        UIRelativeLayout background;
        UILinearLayout content;
        UITextView nameText;
        UITextView sendText;
        RemoteImageView flowerImage;
        UITextView countText;
        UIImageView comboTextImage;
        UIImageView tensImage;
        UIImageView onesImage;
        UIImageView hundredsImage;
        UIImageView giftImage;

        /**
         * Created once and reused by every play, so each play resets the duration and listener on
         * the same objects.
         */
        TranslateAnimation slideInAnimation, slideOutAnimation;

        public ComboRow(Context context) {
            super(context);
            container = new UILinearLayout(context);
            container.setViewId(1);
            container.setPadding(0, 0, -2, -2);
            addView(container, 13);

            background = new UIRelativeLayout(context);
            background.setPadding(0, 0, 816, 140);
            background.setBackgroundResource(R.drawable.floatlv01);
            container.addView(background);

            content = new UILinearLayout(context);
            content.setPadding(0, 20, -2, -2);
            background.addView(content, 14);

            nameText = new UITextView(context);
            nameText.setText("12345678");
            nameText.setPadding(0, 0, 300, -2);
            nameText.setBold();
            nameText.setSingleLine();
            nameText.setTextStyle(5, 40, 0xff5d965a);
            content.addView(nameText);

            sendText = new UITextView(context);
            sendText.setText(ResourceUtil.getString(R.string.yy_send_ty));
            sendText.setPadding(5, 0, 50, -2);
            sendText.setTextStyle(17, 40, 0xff000000);
            content.addView(sendText);

            flowerImage = new RemoteImageView(context);
            flowerImage.setPadding(5, 0, 80, 80);
            flowerImage.setImageResource(R.drawable.flower);
            content.addView(flowerImage);

            countText = new UITextView(context);
            countText.setText("66");
            countText.setPadding(5, 0, 120, -2);
            countText.setTextStyle(40, 0xffe75bee);
            content.addView(countText);

            comboTextImage = new UIImageView(context);
            comboTextImage.setVisible(false);
            comboTextImage.setPadding(0, 0, 98, 90);
            comboTextImage.setImageResource(R.drawable.combotext);
            container.addView(comboTextImage, 0, 16);

            tensImage = new UIImageView(context);
            tensImage.setPadding(0, 0, 69, 63);
            tensImage.setImageResource(R.drawable.combo9);
            tensImage.setVisible(false);
            container.addView(tensImage, 0, 16);

            onesImage = new UIImageView(context);
            onesImage.setPadding(0, 0, 69, 63);
            onesImage.setImageResource(R.drawable.combo9);
            onesImage.setVisible(false);
            container.addView(onesImage, 0, 16);

            hundredsImage = new UIImageView(context);
            hundredsImage.setPadding(0, 0, 69, 63);
            hundredsImage.setImageResource(R.drawable.combo9);
            hundredsImage.setVisible(false);
            container.addView(hundredsImage, 0, 16);

            giftImage = new UIImageView(getContext());
            giftImage.setPadding(0, 60, 130, 60);
            giftImage.setVisible(false);
            giftImage.setBackgroundResource(R.drawable.ent_giftpresend_flash);
            addView(giftImage, -1, 5, container.getLeft2());

            // Starts one of its own widths to the right and moves to its own place, with no
            // vertical movement.
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            // Moves from its own place to five of its own widths to the right, with no vertical
            // movement.
            slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    5.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        }

        /**
         * Above a combo count of 2 the icon becomes the star drawable with padding (0, 60, 130,
         * 60). Otherwise it is the flash drawable with (0, 60, 106, 100). Either way the view is
         * removed and added back with the same arguments.
         */
        private void showGiftIcon(int count) {
            if (count > 2) {
                removeView(giftImage);
                giftImage.setPadding(0, 60, 130, 60);
                giftImage.setBackgroundResource(R.drawable.giftstar);
            } else {
                removeView(giftImage);
                giftImage.setPadding(0, 60, 106, 100);
                giftImage.setBackgroundResource(R.drawable.ent_giftpresend_flash);
            }
            addView(giftImage, -1, 5, container.getLeft2());
        }

        /**
         * The level picks one of six drawables and the count picks the family: the combo variants
         * above 2, otherwise the plain ones. Levels 1 to 5 map to their own number, and any other
         * level, including 0 or a negative, falls to the sixth. For example, level 3 with count 5
         * gives floatlvcombo03, and level 9 with count 1 gives floatlv06.
         */
        private void setComboBackground(int type, int count) {
            background.setBackgroundResource((count > 2) ? (type == 1 ? R.drawable.floatlvcombo01 :
                    (type == 2 ? R.drawable.floatlvcombo02 :
                            (type == 3 ? R.drawable.floatlvcombo03 :
                                    (type == 4 ? R.drawable.floatlvcombo04 :
                                            (type == 5 ? R.drawable.floatlvcombo05 : R.drawable.floatlvcombo06)
                                    )
                            )
                    )) : (type == 1 ? R.drawable.floatlv01 :
                    (type == 2 ? R.drawable.floatlv02 :
                            (type == 3 ? R.drawable.floatlv03 :
                                    (type == 4 ? R.drawable.floatlv04 :
                                            (type == 5 ? R.drawable.floatlv05 : R.drawable.floatlv06)
                                    )
                            )
                    ))
            );
        }

        /**
         * Splits the count into decimal digits: 123 gives hundreds 1, rest 23, tens 2 and ones 3.
         */
        private void showComboNumber(int count) {
            int hundreds = count / 100;
            int rest = count - hundreds * 100;
            int tens = rest / 10;
            int ones = rest - tens * 10;

            comboTextImage.setVisible(true);
            // The digit views act as display slots, not by their names: tensImage shows the
            // leading digit, onesImage the second and hundredsImage the third. For 7 only
            // tensImage shows 7. For 45 it shows 4 and onesImage shows 5. For 123 the three show
            // 1, 2 and 3.
            if (count < 10) {
                tensImage.setVisible(true);
                tensImage.setImageResource(getDigitDrawable(count));
                onesImage.setVisible(false);
                hundredsImage.setVisible(false);
            } else if (count < 100) {
                tensImage.setVisible(true);
                tensImage.setImageResource(getDigitDrawable(tens));
                onesImage.setVisible(true);
                onesImage.setImageResource(getDigitDrawable(ones));
                hundredsImage.setVisible(false);
            } else {
                tensImage.setVisible(true);
                tensImage.setImageResource(getDigitDrawable(hundreds));
                onesImage.setVisible(true);
                onesImage.setImageResource(getDigitDrawable(tens));
                hundredsImage.setVisible(true);
                hundredsImage.setImageResource(getDigitDrawable(ones));
            }
        }

        private void bindComboInfo(IYYComboBcModel comboBcModel) {
            nameText.setText(comboBcModel.getSenderName());
            // Only a non-null URL is loaded, so without one the row keeps the image it showed
            // before, starting with the flower drawable.
            if (comboBcModel.getGiftImageUrl() != null) {
                flowerImage.loadImage(comboBcModel.getGiftImageUrl(), 0);
            }
            countText.setText(comboBcModel.getGiftNumber() + "");
        }

        /**
         * Maps 0 to 9 to their digit drawables; any other value, negative or above 9, returns the
         * 0 drawable through the shared default.
         */
        private int getDigitDrawable(int value) {
            switch (value) {
                case 0:
                default:
                    return R.drawable.combo0;
                case 1:
                    return R.drawable.combo1;
                case 2:
                    return R.drawable.combo2;
                case 3:
                    return R.drawable.combo3;
                case 4:
                    return R.drawable.combo4;
                case 5:
                    return R.drawable.combo5;
                case 6:
                    return R.drawable.combo6;
                case 7:
                    return R.drawable.combo7;
                case 8:
                    return R.drawable.combo8;
                case 9:
                    return R.drawable.combo9;
            }
        }

        /**
         * Runs the shared slide-out for one second and keeps the end position afterwards, so the
         * banner stays off to the right until the listener hides it.
         */
        private Animation getFadeOutAnimation() {
            slideOutAnimation.setDuration(1000);
            slideOutAnimation.setFillAfter(true);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // This is the row's own setVisible, not the animation's, so it acts on the
                    // whole banner once the slide-out ends.
                    setVisible(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return slideOutAnimation;
        }

        /**
         * Text and image are bound first, then the background and gift icon from the combo count,
         * and the digit images only for counts above 1.
         */
        public void bind(IYYComboBcModel comboBcModel) {
            bindComboInfo(comboBcModel);
            int count = comboBcModel.getComboCount();
            setComboBackground(comboBcModel.getLevel(), count);
            showGiftIcon(count);
            if (count > 1) {
                showComboNumber(count);
            }
        }

        /**
         * bind must run first for the content to be current. The 800 ms slide-in ends by showing
         * the gift icon and attaching the slide-out to it.
         */
        public void play() {
            slideInAnimation.setDuration(800);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftImage.setVisible(true);
                    giftImage.setAnimation(getFadeOutAnimation());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Puts this row back to the values the constructor gave rows[0], replacing the 150
            // offset that showCombo may have applied.
            setPadding(0, 0, 1080, 150);
            setVisible(true);
            setAnimation(slideInAnimation);
        }
    }

    public ComboPanel(Context context) {
        super(context);
        rows[0] = new ComboRow(getContext());
        rows[0].setPadding(0, 0, 1080, 150);
        rows[0].setLayoutWeight(8);
        addView(rows[0]);
        rows[1] = new ComboRow(getContext());
        rows[1].setPadding(0, 150, 1080, 150);
        rows[1].setLayoutWeight(8);
        addView(rows[1]);
    }

    public void showCombo(IYYComboBcModel comboBcModel) {
        if (rows != null) {
            // When rows[1] is enabled, rows[1] is moved to the 150 offset and rows[0] plays;
            // otherwise rows[0] takes the offset and rows[1] plays. The played row always ends at
            // (0, 0, 1080, 150) through play.
            if (rows[1].isEnabled()) {
                rows[1].setPadding(0, 150, 1080, 150);
                rows[0].bind(comboBcModel);
                rows[0].play();
            } else {
                rows[0].setPadding(0, 150, 1080, 150);
                rows[1].bind(comboBcModel);
                rows[1].play();
            }
        }
    }
}
