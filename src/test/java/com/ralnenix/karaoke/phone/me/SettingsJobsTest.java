/*
 * Drives the app's settings screens as a logged-in user through Robolectric and checks each result
 * twice: on screen, through the AppDriver and Screens helpers, and in the test server's store,
 * where saved settings, uploaded files, codes sent and accounts can be read directly. Every test
 * starts from setUp, logged in as alice on the 我的 tab, so every path begins at main. The private
 * helpers find a titled row's on/off switch by walking up from the title to the nearest ancestor
 * group holding a clickable ImageView, and tell its state from the resource its drawable came
 * from. resetPageByAccountId is shared by both password attempts so each opens the reset page the
 * same way.
 */
package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.CrashHandler;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.TlLoginActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import com.google.gson.JsonObject;

/** The settings jobs: function settings, notification types, about us, uploading the logs, a password reset by account ID, and writing the account off. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsJobsTest extends AppTestBase {

    /**
     * The main screen of the app started for the current test; setUp replaces it before each test,
     * so no test sees another's activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Login must finish before the 我的 tab is clicked, since the tab's content and later
        // screens assume a session.
        main = app.start();
        Screens.logIn(main, "alice", "alice123");
        AppDriver.click(main, "我的");
    }

    @Test
    public void functionSwitchesStayAndNotificationTypesAreSavedToTheServer() {
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        AppDriver.click(settings, "功能设置");
        Activity functions = AppDriver.next(settings);
        // The starting state is read rather than assumed, so the test holds whichever way the
        // switch begins.
        boolean on = isOn(functions, "3G/4G网络K歌");
        AppDriver.tap(switchOf(functions, "3G/4G网络K歌"));
        assertEquals(!on, isOn(functions, "3G/4G网络K歌"));
        // Finishing and reopening the functions page proves the new state is stored, not just held
        // by that one activity's views.
        functions.finish();
        AppDriver.click(settings, "功能设置");
        Activity again = AppDriver.next(settings);
        assertEquals(!on, isOn(again, "3G/4G网络K歌"));

        AppDriver.click(again, "消息提示");
        Activity types = AppDriver.next(again);
        AppDriver.click(types, "私信");
        AppDriver.click(types, "保存");
        // The save reaches the store only after the app's request, so the test waits for the
        // letter key before reading values.
        AppDriver.waitFor(() -> app.server.store.findAccount("alice").settings.has("letter"), "the saved notification types");
        assertEquals(1, app.server.store.findAccount("alice").settings.get("letter").getAsInt());
        // Only 私信 was clicked, so fans keeps its unchecked value of 0 while letter becomes 1.
        assertEquals(0, app.server.store.findAccount("alice").settings.get("fans").getAsInt());
    }

    @Test
    public void aboutUsOpensItsPageAndTheNetworkCheckShowsThePhonesNetwork() {
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        AppDriver.click(settings, "关于我们");
        Activity about = AppDriver.next(settings);
        assertEquals(AboutUsActivity.class, about.getClass());
        AppDriver.waitForText(about, "400-000-0000");

        // no host typed: the app's own domain; then this machine
        AppDriver.click(about, "网络诊断");
        Activity check = AppDriver.next(about);
        AppDriver.click(check, "检测");
        // With the host field empty, one check shows both the local IP and the app's own domain.
        AppDriver.waitForText(check, "当前本机IP：127.0.0.1");
        AppDriver.waitForText(check, "远端域名：mob.karaoke.example");
        // Typing a host into edit_tv makes the next check target it, and the DNS line then shows
        // the same loopback address.
        Screens.type(check.findViewById(R.id.edit_tv), "127.0.0.1");
        AppDriver.click(check, "检测");
        AppDriver.waitForText(check, "远端域名：127.0.0.1");
        AppDriver.waitForText(check, "本地DNS:127.0.0.1");
    }

    @Test
    public void theCrashLogsAreUploadedAndTheServerToldWhereTheyAre() throws Exception {
        // a crash log the app wrote
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // crashDir is a path relative to external storage, so the logs land in the same directory
        // CrashHandler reads.
        File dir = new File(Environment.getExternalStorageDirectory(), CrashHandler.getInstance().crashDir);
        dir.mkdirs();
        Files.write(new File(dir, "crash-1.log").toPath(), "NullPointerException at start".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "crash-2.log").toPath(), "OutOfMemoryError in the player".getBytes(StandardCharsets.UTF_8));

        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        AppDriver.click(settings, "上传日志");
        Screens.clickInDialog("提交");
        Screens.waitForToast("日志上传成功");

        // the server holds both zipped logs, and the reports of where they are
        java.util.List<String> logs = new java.util.ArrayList<>();
        // Each uploadlog.action report in the client log carries the url of one uploaded zip;
        // other reports are skipped.
        for (JsonObject report : app.server.store.clientLog) {
            if (report.get("path").getAsString().endsWith("uploadlog.action")) {
                String url = report.get("url").getAsString();
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                        app.server.store.file(url.substring(url.indexOf("/files/") + 7))));
                // Only each zip's first entry is read, so this expects one log per zip, named as
                // on the phone.
                logs.add(zip.getNextEntry().getName() + ": " + new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Sorting makes the check independent of the order in which the two logs were uploaded.
        java.util.Collections.sort(logs);
        assertEquals(java.util.Arrays.asList("crash-1.log: NullPointerException at start",
                "crash-2.log: OutOfMemoryError in the player"), logs);
    }

    @Test
    public void theAccountIsWrittenOffAndItsLoginIsThenRefused() {
        AppDriver.click(main, "我的资料");
        MyInfoActivity info = (MyInfoActivity) AppDriver.next(main);
        AppDriver.waitForText(info, "90后");
        info.recyclerView.scrollToPosition2(12);
        AppDriver.settle();
        AppDriver.click(info, "注销账号");
        Activity writeOff = AppDriver.next(info);
        View form = writeOff.getWindow().getDecorView();
        Screens.type(form, "请输入密码", "alice123");
        AppDriver.click(writeOff, "下一步");
        AppDriver.click(writeOff, "发送验证码");
        // The code is read from the store under the account's phone number, as the page sends it
        // there.
        Screens.type(form, "请输入邮箱验证码", app.server.store.codes.get("13800000001"));
        AppDriver.click(writeOff, "下一步");
        AppDriver.waitForText(writeOff, "注销后账号的资料、作品和余额都将删除，且无法恢复。");
        AppDriver.click(writeOff, "立即注销");
        Screens.clickInDialog("确定");
        AppDriver.waitForText(writeOff, "账号已注销");
        // After the confirmation the server holds no account named alice, so the login below must
        // fail.
        assertNull(app.server.store.findAccount("alice"));

        // leaving the page ends the session
        writeOff.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle();
        // The back press alone must have ended the session; no logout was clicked.
        assertFalse(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn());
        AppDriver.waitForText(main, "立即登录");
        Activity choose = Screens.openLogin(main);
        AppDriver.click(choose, "账号登录");
        TlLoginActivity login = (TlLoginActivity) AppDriver.next(choose);
        Screens.logInOnThePage(login, "alice", "alice123");
        Screens.waitForToast("账号不存在");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPasswordResetByTheAccountIdFromTheSettingsKeepsTheSession() {
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        // The phone number is read up front because the store files each sent code under it.
        String phone = app.server.store.findAccount("alice").phoneNum;

        // a wrong code: the server's text, and the password as it was
        Activity reset = resetPageByAccountId(settings);
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(phone), "the server's code");
        String sent = app.server.store.codes.get(phone);
        // "000000" stands for a code the server did not send; the password must stay as it was.
        Screens.resetPassword(reset, "000000", "alice456");
        Screens.waitForToast("验证码错误");
        assertEquals("alice123", app.server.store.findAccount("alice").password);

        // the code sent: the new password (the page sends a new code, a new string even where its digits repeat)
        Activity again = AppDriver.next(reset);
        // The second attempt starts from the screen the first one left, walking the same 账号与密码
        // path again.
        reset = resetPageByAccountId(again);
        // Reference inequality with the first code ensures the store holds the code sent for this
        // second page.
        AppDriver.waitFor(() -> app.server.store.codes.get(phone) != null && app.server.store.codes.get(phone) != sent, "the server's new code");
        Screens.resetPassword(reset, app.server.store.codes.get(phone), "alice456");
        AppDriver.waitFor(() -> "alice456".equals(app.server.store.findAccount("alice").password), "the new password");

        // back in the settings, still logged in: 我的资料 shows the profile
        Activity back = AppDriver.next(reset);
        // A successful reset returns to the settings page rather than to a login page.
        assertEquals(SettingActivity.class, back.getClass());
        // Finishing the settings stack in order brings main back to the front for the 我的资料 click.
        back.finish();
        again.finish();
        settings.finish();
        AppDriver.settle();
        AppDriver.click(main, "我的资料");
        Activity info = AppDriver.next(main);
        AppDriver.waitForText(info, "90后");
        // The whole toast text is the failure message, so a failure shows what was toasted.
        assertFalse(Screens.toasts(), Screens.toasts().contains("请先登录"));
        // 手机号's 更换 shows whole, and the row's round arrow beside it keeps clear of it: a quarter of its text size
        // right of it is the row's own background
        View screen = info.getWindow().getDecorView();
        TextView change = AppDriver.find(screen, "更换");
        // The arrow is taken as the second child of the group holding 更换.
        View arrow = ((ViewGroup) change.getParent()).getChildAt(1);
        Rect shown = new Rect(), arrowAt = new Rect();
        assertTrue("更换 hidden", change.getGlobalVisibleRect(shown));
        // A visible area equal to the view's full area means no part of 更换 is clipped.
        assertEquals("更换 shown " + shown, change.getWidth() * change.getHeight(), shown.width() * shown.height());
        assertTrue("the arrow hidden", arrow.getGlobalVisibleRect(arrowAt));
        assertFalse(arrowAt + " over 更换 " + shown, Rect.intersects(arrowAt, shown));
        Bitmap drawn = Views.drawn(screen);
        // The pixel just left of 更换 samples the row's own background colour to compare against.
        int row = drawn.getPixel(shown.left - 1, shown.centerY());
        // The band checked is a quarter of the text size wide: a 48 px text size gives 12 columns
        // right of 更换, each of which must match the row colour in every row of the text's height.
        for (int x = shown.right; x < shown.right + change.getTextSize() / 4; x++) {
            for (int y = shown.top; y < shown.bottom; y++) {
                assertEquals("(" + x + ", " + y + ") right of 更换 " + shown, Integer.toHexString(row), Integer.toHexString(drawn.getPixel(x, y)));
            }
        }
    }

    /** 账号与密码 › 通过账号ID找回 with alice's id, from the settings: the reset page it opens. */
    private Activity resetPageByAccountId(Activity settings) {
        AppDriver.click(settings, "账号与密码");
        Screens.clickInDialog("通过账号ID找回");
        Activity find = AppDriver.next(settings);
        // Alice's numeric id from the store is typed as text into the field whose hint is
        // 请输入你的账号ID.
        Screens.type(find.getWindow().getDecorView(), "请输入你的账号ID", String.valueOf(app.server.store.findAccount("alice").id));
        AppDriver.click(find, "提交");
        return AppDriver.next(find);
    }

    /** The switch of the row with this title. */
    private static View switchOf(Activity activity, String title) {
        View row = AppDriver.find(activity.getWindow().getDecorView(), title);
        assertNotNull(row);
        // Climbs until the parent group contains a clickable ImageView; this assumes some ancestor
        // holds one.
        while (!(row.getParent() instanceof ViewGroup && imageIn((ViewGroup) row.getParent()) != null)) {
            row = (View) row.getParent();
        }
        return imageIn((ViewGroup) row.getParent());
    }

    private static ImageView imageIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Searches depth first in child order and returns the first clickable ImageView found,
            // or null when the group has none.
            if (child instanceof ImageView && child.hasOnClickListeners()) return (ImageView) child;
            if (child instanceof ViewGroup && imageIn((ViewGroup) child) != null) return imageIn((ViewGroup) child);
        }
        return null;
    }

    private static boolean isOn(Activity activity, String title) {
        ImageView view = (ImageView) switchOf(activity, title);
        // A switch counts as on exactly when its drawable was created from this one resource; any
        // other drawable reads as off.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.k40_tongyong_kg_k;
    }
}
