/*
 * Empty listener interface that carries the Deprecated annotation and declares no callbacks.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog.base;

@Deprecated
public interface IDeprecatedEnsureDialogListener {
}
