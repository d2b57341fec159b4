/*
 * Drives the app under Robolectric from its start through the family screens: creating a family at
 * a faked location, applying, approving, reading its QR code, muting its messages, searching,
 * leaving and dissolving. Each test seeds or builds state in the stub server's store, logs in
 * through app, walks the screens with AppDriver and Views, then checks both the store's families
 * and the texts shown. The helpers chain screens: families opens the ranking from the feed,
 * myFamily and leaveBy go on through 我的家族, and members and fromChat open pages from a family page.
 * Logging out through the login manager before logIn switches users within one test while the same
 * MainActivity stays open.
 */
package com.ralnenix.karaoke.phone.me.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.server.Store;

/** The family jobs from the app's start: create one at a place, apply, approve, the members, its QR code. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class FamilyJobsTest extends AppTestBase {

    @After
    public void tearDown() {
        // The location is set through a static call, so it is cleared here to keep a later test
        // from starting with it.
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void aFamilyMadeAtAPlaceTakesAnApplicantAndItsCodeReadsBack() throws Exception {
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(31.2200);
        here.setLongitude(121.4800);
        here.setProvince("Shanghai");
        here.setDistrict("Huangpu");
        here.setStreet("Nanjing Road");
        here.setAddress("People's Square, Shanghai");
        // It is set before start so the create page can show the place; the wait below expects
        // district, province and street joined as "Huangpu ShanghaiNanjing Road", with no space
        // between province and street.
        AMapLocationClient.setLocation(here);
        Screens.pictures(1);
        MainActivity main = start();
        app.logIn("alice", "alice123");

        // in no family, the feed's 家族 › 我的家族 opens the page that makes one
        Activity mine = families(main);
        AppDriver.click(mine, mine.getString(R.string.family_my_title));
        Activity create = AppDriver.next(mine);
        AppDriver.waitForText(create, "Huangpu ShanghaiNanjing Road");
        // the cover: 修改封面 › 从手机相册选择, the phone's picture picked, and the crop's 确定
        AppDriver.click(create, create.getString(R.string.ty_xgfm));
        // The dialog choice is matched by its text, taken from index 0 of the array, so this step
        // follows the array's order.
        Screens.clickInDialog(create.getResources().getStringArray(R.array.album_class)[0]);
        // Choosing from the album opens the crop screen, which opens the picker in turn; after a
        // picture is tapped, the test confirms on the crop screen, not on the picker.
        Activity crop = AppDriver.next(create);
        Activity picker = AppDriver.next(crop);
        // It waits until the list has laid out a child, because child 0 is tapped next and would
        // not exist before then.
        AppDriver.waitFor(() -> Views.first(picker.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && ((RecyclerView) v).getChildCount() > 0) != null, "the pictures to pick");
        AppDriver.tap(((RecyclerView) Views.first(picker.getWindow().getDecorView(), v -> v instanceof RecyclerView)).getChildAt(0));
        AppDriver.click(crop, crop.getString(R.string.croppic_bottom_xq));
        AppDriver.click(create, create.getString(R.string.family_name));
        Activity edit = AppDriver.next(create);
        EditText name = (EditText) Views.first(edit.getWindow().getDecorView(), v -> v instanceof EditText);
        Screens.type(name, "Harbor Singers");
        AppDriver.click(edit, edit.getString(R.string.ty_wc));
        // The first 完成 closes the name editor and the second submits the create form, and only
        // after that does the store hold the family.
        AppDriver.click(create, create.getString(R.string.ty_wc));
        assertEquals(1, app.server.store.families.size());
        Store.Family family = app.server.store.families.values().iterator().next();
        assertEquals("Harbor Singers", family.name);
        assertEquals(31.22, family.latitude, 1e-6);
        // The stored image path is the failure message, so a failing run shows what was saved; the
        // /files/upload/ part shows the cover went through an upload.
        assertTrue(family.image, family.image.contains("/files/upload/"));

        // bob finds it in the families' ranking and applies; its page's QR code reads back
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
        app.logIn("bob", "bob123");
        Activity families = families(main);
        AppDriver.waitForText(families, "Harbor Singers");
        AppDriver.click(families, "Harbor Singers");
        Activity info = AppDriver.next(families);
        AppDriver.waitForText(info, info.getString(R.string.join_the_family));
        AppDriver.click(info, info.getString(R.string.join_the_family));
        // The check looks for 1002 among the map's values, not its keys.
        assertTrue(family.applies.containsValue(1002));
        AppDriver.click(info, info.getString(R.string.family_two_code));
        FamilyQRCodeActivity qr = (FamilyQRCodeActivity) AppDriver.next(info);
        View code = qr.codeView.getCodeWidget().getCodeView();
        // the whole code on the screen, square
        assertOnScreen(code);
        // Equal width and height means the code is not stretched out of its square.
        assertEquals(code.getWidth(), code.getHeight());
        Views.drawn(code);
        // The pixels are copied row by row with the image width as the stride, so a 300x300 image
        // fills 90000 ints.
        Bitmap image = qr.codeView.getCodeWidget().getImage();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader; decode throws
        // when it finds no code, and the test's throws clause lets that fail it.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The code must hold the host, then /files/group/, then the family's id, so a family with
        // id 7 reads back as host + "/files/group/7".
        assertEquals(qr.getString(R.string.host) + "/files/group/" + family.id, read);

        // alice approves the application; the member list shows both
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
        app.logIn("alice", "alice123");
        Activity page = myFamily(main);
        Activity members = members(page);
        AppDriver.click(members, members.getString(R.string.pending_audit));
        Activity audit = AppDriver.next(members);
        AppDriver.waitForText(audit, "Bob");
        AppDriver.click(audit, "Bob");
        // The approval waits on a dialog, so its button is found by text among the latest dialog's
        // views.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), audit.getString(R.string.confirmation_apply_btn));
        // The members page is opened again from the same family page to see the list after the
        // approval.
        Activity both = members(page);
        AppDriver.waitForText(both, "Alice");
        AppDriver.waitForText(both, "Bob");
    }

    @Test
    public void aMemberTurnsTheFamilysMessagesQuietAndItsPageShowsTheSwitchOnWhenOpenedAgain() {
        // The family goes straight into the store, so this test skips the create screens.
        Store.Family family = Screens.family(app.server.store, 1001, "Harbor Singers", 1001, 1002);
        MainActivity main = start();
        app.logIn("bob", "bob123");

        // the family chat (its page's 家族群聊): the chat's title button opens the family's page with its message rows
        Activity page = myFamily(main);
        AppDriver.click(page, "家族群聊");
        Activity chat = AppDriver.next(page);
        Activity info = fromChat(chat);
        scrollDown(info);
        // Before the tap no view passes switchedOn, which shows the switch starts off.
        assertNull(Views.first(info.getWindow().getDecorView(), FamilyJobsTest::switchedOn));
        AppDriver.click(info, "消息免打扰");
        // Set equality fails if the quiet set has any id missing or any extra.
        assertEquals(Collections.singleton(1002), family.quiet);

        // A new page opened from the same chat must read the setting back and show the switch on.
        Activity again = fromChat(chat);
        scrollDown(again);
        assertNotNull(Views.first(again.getWindow().getDecorView(), FamilyJobsTest::switchedOn));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myFamilyOpensTheUsersFamilyWhereAMemberLeavesAndTheOwnerDissolvesIt() {
        Store.Family family = Screens.family(app.server.store, 1001, "Harbor Singers", 1001, 1002);
        Store.Family owls = Screens.family(app.server.store, 1003, "Night Owls", 1003);
        MainActivity main = start();
        app.logIn("bob", "bob123");
        Activity families = families(main);
        // the ranking's search: none for "zzz", Night Owls for "night", whose row opens its page
        AppDriver.click(families, families.getString(R.string.family_search_hint));
        // The search opens in a dialog, so its results are read from the dialog's views, not the
        // ranking's.
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText field = (EditText) Views.first(search, v -> v instanceof EditText);
        Screens.type(field, "zzz");
        String none = families.getString(R.string.no_find_family_condition);
        AppDriver.waitFor(() -> AppDriver.texts(search).contains(none), none);
        Screens.type(field, "night");
        // It waits both for the match and for the empty message to go, because that message can
        // still be showing from the earlier search.
        AppDriver.waitFor(() -> AppDriver.texts(search).contains("Night Owls") && !AppDriver.texts(search).contains(none), "Night Owls listed");
        AppDriver.click(search, "Night Owls");
        AppDriver.waitForText(AppDriver.next(families), families.getString(R.string.join_the_family));
        // The search dialog is closed so the ranking is on top again for leaveBy.
        ShadowDialog.getLatestDialog().dismiss();
        leaveBy(families, R.string.exit_the_family);
        // List equality also checks order: after the exit, only 1001 is left.
        assertEquals(Collections.singletonList(1001), family.members);
        // in no family now, 我的家族 opens the page that makes one
        AppDriver.click(families, families.getString(R.string.family_my_title));
        Activity create = AppDriver.next(families);
        assertEquals(FamilyCreateActivity.class, create.getClass());
        // 完成 on the empty form: the reason shows over the page, and nothing is made
        int made = app.server.store.families.size();
        AppDriver.click(create, create.getString(R.string.ty_wc));
        // The reason is found by its text and must be whole on the screen, not just in the view
        // tree.
        assertOnScreen(AppDriver.find(create.getWindow().getDecorView(), create.getString(R.string.family_head_setting)));
        assertEquals(made, app.server.store.families.size());

        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
        app.logIn("alice", "alice123");
        leaveBy(families, R.string.the_dissolution_of_family);
        // Dissolving removes the family that was left, so only the other seeded family stays in
        // the store.
        assertEquals(Collections.singleton(owls.id), app.server.store.families.keySet());
    }

    /** The app from its start, the first run's terms agreed to with their 同意 (AppDriver.start taps it). */
    private MainActivity start() {
        return app.start();
    }

    /** The families' ranking, from the feed's 家族 shortcut. */
    private static Activity families(MainActivity main) {
        // Waiting for a feed text first makes sure the feed is loaded before its shortcut is
        // tapped.
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.click(main, main.getString(R.string.family_title));
        return AppDriver.next(main);
    }

    /** The user's family's page: the feed's 家族, then 我的家族. */
    private static Activity myFamily(MainActivity main) {
        Activity families = families(main);
        AppDriver.click(families, families.getString(R.string.family_my_title));
        Activity page = AppDriver.next(families);
        // Waiting for the family's name ties this helper to the family the tests seed or create
        // under that name.
        AppDriver.waitForText(page, "Harbor Singers");
        return page;
    }

    /** The family's core members, from its page's 家族群(n) row. */
    private static Activity members(Activity page) {
        // The row's text is 家族群( followed by a count, so it is matched by prefix; isShown skips
        // hidden views with the same text.
        AppDriver.tap(Views.first(page.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().startsWith("家族群(")));
        return AppDriver.next(page);
    }

    /** The family's page with its message rows, from the family chat's title button. */
    private static Activity fromChat(Activity chat) {
        // The title button has no text, so it is found by the drawable resource it was made from;
        // views with no drawable are skipped before shadowOf is called.
        AppDriver.tap(Views.first(chat.getWindow().getDecorView(), v -> v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.k40_tongyong_title_group_wdj));
        Activity info = AppDriver.next(chat);
        // Waiting for 邀请好友 makes sure the page's rows are loaded before the caller scrolls them.
        AppDriver.waitForText(info, "邀请好友");
        return info;
    }

    /** 我的家族, its page's menu, the item and its confirmation. */
    private static void leaveBy(Activity families, int item) {
        AppDriver.click(families, families.getString(R.string.family_my_title));
        Activity info = AppDriver.next(families);
        AppDriver.waitForText(info, "Harbor Singers");
        // The menu button is an image, found by its drawable.
        AppDriver.tap(Views.image(info.getWindow().getDecorView(), R.drawable.k40_tongyong_dbbt_gd_wdj));
        // The menu opens as one dialog and the confirmation as the next, and each is the latest
        // when it is clicked.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(item));
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.confirm));
    }

    /** Scrolls the family page's rows to their end, where the message switch is. */
    private static void scrollDown(Activity page) {
        RecyclerView rows = (RecyclerView) Views.first(page.getWindow().getDecorView(), v -> v instanceof RecyclerView);
        // The position is the adapter's count minus one, the last row, where the message switch
        // sits.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppDriver.waitForText(page, "消息免打扰");
    }

    /** The view shows whole within its window, with a size. */
    private static void assertOnScreen(View view) {
        assertNotNull(view);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, so that case
        // fails together with hidden views.
        boolean visible = view.isShown() && view.getGlobalVisibleRect(shown);
        // The visible rect must match the whole size, so a view 300 tall with only 280 shown
        // fails, and it must end within the root view; the message gives both sizes.
        assertTrue(view.getWidth() + "x" + view.getHeight() + " shown at " + shown, visible && view.getHeight() > 0
                && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                && shown.right <= view.getRootView().getWidth() && shown.bottom <= view.getRootView().getHeight());
    }

    /** A switch showing on. */
    private static boolean switchedOn(View v) {
        // VISIBLE is checked on the view itself, not with isShown, and the switch counts as on
        // only when its drawable was made from the on resource.
        return v instanceof ImageView && v.getVisibility() == View.VISIBLE && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.k40_tongyong_kg_k;
    }
}
