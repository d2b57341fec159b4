/*
 * Each helper builds one of three dialog kinds (ConfirmDialog, ConfirmDialog2 or TextInputDialog),
 * fills it through its setters and calls show last, so the dialog never appears before its content
 * is set. The returned dialog lets the caller dismiss or change it later. The eleven helpers from
 * showConfirm down to a add nothing of their own: each forwards its arguments unchanged to the
 * untitled showConfirmDialog, so they all behave alike. showTip is the odd one: it shows a Toast
 * holding an image instead of a dialog and returns nothing.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog2;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Shows the app's own message dialogs in one call: a message, a listener for the two buttons and
 * the button texts (left, right; one text leaves only the right button). The dialog is returned
 * shown.
 */
public class DialogHelper {

    /**
     * Untitled form: the button texts go to the dialog exactly as given, zero, one or two of them,
     * and the dialog decides the layout from their count; clicks reach the listener's
     * onLeftClicked or onRightClicked.
     */
    public static ConfirmDialog showConfirmDialog(Context context, CharSequence message,
                                                  ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setButtonListener(listener);
        dialog.setButtonTexts(buttonTexts);
        // show comes after every setter, so the dialog is already complete when it first appears.
        dialog.show();
        return dialog;
    }

    /**
     * The titled form: a title over the message, and the listener told of cancel or confirm.
     */
    public static ConfirmDialog2 showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                   ConfirmDialog2.ConfirmListener listener, String... buttonTexts) {
        // Same order as the untitled form, with the title set first; ConfirmDialog2 takes
        // setListener and setButtons where ConfirmDialog takes setButtonListener and
        // setButtonTexts.
        ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setListener(listener);
        dialog.setButtons(buttonTexts);
        dialog.show();
        return dialog;
    }

    /**
     * Forwards unchanged to the untitled showConfirmDialog, as do the ten helpers below it, down
     * to a.
     */
    public static ConfirmDialog showConfirm(Context context, CharSequence message,
                                            ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showDialog(Context context, CharSequence message,
                                           ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog show(Context context, CharSequence message,
                                     ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showButtonDialog(Context context, CharSequence message,
                                                 ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showNoticeDialog(Context context, CharSequence message,
                                                 ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showAlert(Context context, CharSequence message,
                                          ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showTipDialog(Context context, CharSequence message,
                                              ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog createTipDialog(Context context, CharSequence message,
                                                ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showMessageDialog(Context context, CharSequence message,
                                                  ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    public static ConfirmDialog showSingleConfirm(Context context, CharSequence message,
                                                  ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    /**
     * Forwards like the others above; a caller can use any of these names with the same result.
     */
    public static ConfirmDialog a(Context context, CharSequence message,
                                  ConfirmDialog.ButtonClickListener listener, String... buttonTexts) {
        return showConfirmDialog(context, message, listener, buttonTexts);
    }

    /**
     * A text input under the message, cut at maxLength: the confirm button hands the text to
     * onTextSubmitted, the cancel button to onTextChanged.
     */
    public static TextInputDialog showInputDialog(Context context, CharSequence message, int maxLength,
                                                  final ConfirmDialog.InputListener listener, String... buttonTexts) {
        TextInputDialog dialog = new TextInputDialog(context);
        dialog.setMessage(message);
        dialog.setMaxLength(maxLength);
        // Button texts are applied only when at least one is given, so a call with no texts keeps
        // whatever buttons TextInputDialog has by default.
        if (buttonTexts.length > 0) {
            dialog.setButtons(buttonTexts);
        }
        // Adapts the dialog's TextInputListener to the caller's ConfirmDialog.InputListener,
        // passing the native view instead of the IUIViewBase wrapper; with a null listener both
        // buttons reach no caller code.
        dialog.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onConfirm(IUIViewBase v, String text) {
                if (listener != null) {
                    listener.onTextSubmitted(v.getNativeView(), text);
                }
            }

            @Override
            public void onCancel(IUIViewBase v, String text) {
                if (listener != null) {
                    listener.onTextChanged(v.getNativeView(), text);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a tip drawn as an image (e.g. the network notices) for a short while.
     */
    public static void showTip(Context context, int drawableId) {
        // The ImageView is built here in code and becomes the Toast's whole view, so the tip shows
        // only the drawable, with no text.
        ImageView image = new ImageView(context);
        image.setImageResource(drawableId);
        Toast toast = new Toast(context);
        toast.setView(image);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
