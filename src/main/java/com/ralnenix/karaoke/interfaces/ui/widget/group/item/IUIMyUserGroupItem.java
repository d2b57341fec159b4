/*
 * Group item that also takes on the IMyUserProvider contract and adds nothing else.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.group.item;

import com.ralnenix.karaoke.interfaces.provider.IMyUserProvider;

public interface IUIMyUserGroupItem extends IMyUserProvider, IUIGroupItem {
}
