package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.util.DeviceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do on screens beside AppDriver's clicks: typing into a field by its hint, a dialog's buttons. */
public final class Screens {

    private Screens() {
    }

    /** The login page, opened from the "me" tab's 立即登录. */
    public static Activity openLogin(MainActivity main) {
        main.switchTab(4);
        AppDriver.settle();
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

    /** Types the text into the visible field that shows this hint. */
    public static void type(View root, String hint, String text) {
        EditText field = field(root, hint);
        assertNotNull("no field \"" + hint + "\"", field);
        field.setText(text);
    }

    /** Clicks the view showing this text in the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = AppDriver.find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppDriver.settle();
    }

    /** Waits until a toast shows the text, and gives the texts of the toasts shown. */
    public static void waitForToast(String text) {
        AppDriver.waitFor(() -> toasts().contains(text), "a toast \"" + text + "\", shown: " + toasts());
    }

    public static String toasts() {
        StringBuilder texts = new StringBuilder();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.append(toast.getView() != null ? collect(toast.getView()) : "").append('|');
        }
        texts.append(ShadowToast.getTextOfLatestToast());
        return texts.toString();
    }

    private static String collect(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(collect(((ViewGroup) view).getChildAt(i)));
        }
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
}
