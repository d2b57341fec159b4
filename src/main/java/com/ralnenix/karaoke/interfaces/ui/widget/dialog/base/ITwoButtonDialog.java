/*
 * Two-button dialog type that adds no methods to the base dialog contract.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog.base;

public interface ITwoButtonDialog extends IDialog {
}
