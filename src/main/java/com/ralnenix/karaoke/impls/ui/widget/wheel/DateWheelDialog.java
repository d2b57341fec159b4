/*
 * Wraps one WheelPicker in an AlertDialog built once in the constructor. Calling show again
 * reopens the same dialog with the wheels where they were left. OK reads the listener field at
 * click time, so setDateSetListener may come before or after show.
 */
package com.ralnenix.karaoke.impls.ui.widget.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with the date and time wheels; confirming hands the picked time to the listener.
 */
public class DateWheelDialog {
    private final AlertDialog dialog;
    private final WheelPicker picker;
    private WheelPicker.DateSetListener listener;

    public DateWheelDialog(Context context) {
        picker = new WheelPicker(context);
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // report calls the listener without a check, so this guard is what keeps
                        // OK from failing when no listener is set; OK then just closes.
                        if (listener != null)
                            picker.report(listener);
                    }
                })
                .create();
    }

    public void setDateSetListener(WheelPicker.DateSetListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
