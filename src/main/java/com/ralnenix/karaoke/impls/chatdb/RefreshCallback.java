package com.ralnenix.karaoke.impls.chatdb;

/**
 * Parameterless signal asking the implementer to refresh.
 */
public interface RefreshCallback {
	public void onRefresh();

}
