package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.util.DeviceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.ImSocket;
import stubs.server.Store;

/** What the account tests do on screens beside AppDriver's clicks: typing into a field by its hint, a dialog's buttons. */
public final class Screens {

    private Screens() {
    }

    /** The login page, opened from the "me" tab's 立即登录. */
    public static Activity openLogin(MainActivity main) {
        AppDriver.click(main, "我的");
        AppDriver.click(main, "立即登录");
        return AppDriver.next(main);
    }

    /**
     * Ends the app's run as a process end does: the login manager forgets its session in memory;
     * the preferences, with the stored login token, stay.
     */
    public static void restart() {
        try {
            java.lang.reflect.Field instance = LoginManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        DeviceInfo.setLoginManager(LoginManager.getInstance());
    }

    /** Logs the user in as a person does: 我的 › 立即登录 › 账号登录, the account and password typed, 登录 tapped. */
    public static void logIn(MainActivity main, String name, String password) {
        Activity choose = openLogin(main);
        AppDriver.click(choose, "账号登录");
        logInOnThePage((TlLoginActivity) AppDriver.next(choose), name, password);
        AppDriver.waitFor(() -> LoginManager.getInstance().isLoggedIn(), name + "'s login");
    }

    /** Types the account, password and a code into the account login page, and presses its login button. */
    public static void logInOnThePage(TlLoginActivity login, String name, String password) {
        View form = login.getWindow().getDecorView();
        type(form, "请输入账号", name);
        type(form, "请输入密码", password);
        type(form, "请输入验证码", "1234");
        AppDriver.tap(login.loginButton.getNativeView());
    }

    /** Taps the field that shows this hint, as a finger does ({@link AppDriver#tap(View)}), and types the text into it. */
    public static void type(View root, String hint, String text) {
        EditText field = field(root, hint);
        assertNotNull("no field \"" + hint + "\"", field);
        type(field, text);
    }

    /** Taps the field, as a finger does, and types the text into it. */
    public static void type(View field, String text) {
        AppDriver.tap(field);
        ((EditText) field).setText(text);
    }

    /** Each text shows whole: its view is as tall as its lines. */
    public static void assertReadWhole(View root, String... texts) {
        for (String text : texts) {
            TextView label = AppDriver.find(root, text);
            assertNotNull("no \"" + text + "\"", label);
            assertTrue(text + " is " + label.getHeight() + " px tall", label.getHeight() >= label.getLineHeight());
        }
    }

    /** The field's text starts right of each picture shown in its row, as the code fields' icons. */
    public static void assertTextAfterIcons(EditText field) {
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        ViewGroup row = (ViewGroup) field.getParent().getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View icon = row.getChildAt(i);
            if (!(icon instanceof ImageView) || !icon.isShown()) continue;
            int[] iconAt = new int[2];
            icon.getLocationOnScreen(iconAt);
            assertTrue("text at " + (at[0] + field.getPaddingLeft()) + " under the icon to " + (iconAt[0] + icon.getWidth()),
                    at[0] + field.getPaddingLeft() >= iconAt[0] + icon.getWidth());
        }
    }

    /** The user's messages tab, then the conversation of this name. */
    public static Activity opensChat(MainActivity main, String name) {
        AppDriver.click(main, "消息");
        AppDriver.waitForText(main, name);
        AppDriver.click(main, name);
        return AppDriver.next(main);
    }

    /** Clicks the view showing this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        AppDriver.click(dialog.getWindow().getDecorView(), text);
    }

    /** Waits until a toast shows the text, and gives the texts of the toasts shown. */
    public static void waitForToast(String text) {
        AppDriver.waitFor(() -> toasts().contains(text), "a toast \"" + text + "\", shown: " + toasts());
    }

    public static String toasts() {
        StringBuilder texts = new StringBuilder();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.append(toast.getView() != null ? AppDriver.texts(toast.getView()) : "").append('|');
        }
        texts.append(ShadowToast.getTextOfLatestToast());
        return texts.toString();
    }

    public static EditText field(View root, String hint) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof EditText && ((EditText) root).getHint() != null
                && hint.contentEquals(((EditText) root).getHint())) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The phone's pictures: n small PNG files, which the media provider lists to each picker opened. */
    public static String[] pictures(int n) throws java.io.IOException {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            paths[i] = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png").getPath();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(paths[i])) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                for (String path : paths) cursor.addRow(new Object[]{path});
                return cursor;
            }

            public String getType(android.net.Uri uri) {
                return null;
            }

            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return paths;
    }

    /** Types the code and the new password, twice, on the reset-password page, and submits them. */
    public static void resetPassword(Activity reset, String code, String password) {
        View form = reset.getWindow().getDecorView();
        type(form, "请输入验证码", code);
        type(form, "请输入不少于6位的密码", password);
        type(form, "再输入一次", password);
        AppDriver.click(reset, "提交");
    }

    /** The upload page of a local work, opened from the local works' 分享 › 天籁K歌 (the user's own page). */
    public static Activity openUpload(Activity local, String work) {
        AppDriver.waitForText(local, work);
        AppDriver.click(local, "分享");
        clickInDialog("天籁K歌");
        return AppDriver.next(local);
    }

    /** A family the server's store holds from the start: its owner, its name and its members. */
    /** A discussion group of Alice, Bob and Carol on the server. */
    public static ImSocket.DisGroup trio(ImSocket im) {
        ImSocket.DisGroup trio = new ImSocket.DisGroup();
        trio.id = 5001;
        trio.name = "Trio";
        trio.creator = 1001;
        trio.createDate = "2026-01-01 10:00:00";
        trio.members.addAll(Arrays.asList(1001, 1002, 1003));
        im.groups.put(trio.id, trio);
        return trio;
    }

    public static Store.Family family(Store store, int owner, String name, Integer... members) {
        Store.Family family = new Store.Family();
        family.id = store.newId();
        family.owner = owner;
        family.name = name;
        family.members.addAll(Arrays.asList(members));
        store.families.put(family.id, family);
        return family;
    }
}
