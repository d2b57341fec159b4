/*
 * Sorts song models by the upper-cased first letter of their filter string. Songs whose filter
 * string is null, blank or starts with a non-letter come after all songs with a letter.
 */
package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.Comparator;

/**
 * 歌曲拼音排序
 */
public class MvLibSongComparator implements Comparator {
	/**
	 * @作用:排序
	 */
	public int compareSongs(IMvLibSongModel one, IMvLibSongModel another) {
		String oneKey;
		String anotherKey;
		if (one != null && one.getFilterString() != null) {
			if (!one.getFilterString().trim().equals("")) {
				// Only the first character counts, so " abc" with a leading space gets "#" even
				// though it is not blank.
				if (one.getFilterString().substring(0, 1).matches("[a-zA-Z]")) {
					oneKey = one.getFilterString().substring(0, 1).toUpperCase();
				} else {
					oneKey = "#";
				}
			} else {
				oneKey = "#";
			}

		} else {
			oneKey = "#";
		}

		if (another != null && another.getFilterString() != null) {
			if (!another.getFilterString().trim().equals("")) {
				if (another.getFilterString().substring(0, 1)
						.matches("[a-zA-Z]")) {
					anotherKey = another.getFilterString().substring(0, 1)
							.toUpperCase();
				} else {
					anotherKey = "#";
				}
			} else {
				anotherKey = "#";
			}

		} else {
			anotherKey = "#";

		}
		// Example: "apple" against null gives keys "A" and "#", so -1 places apple first; "b"
		// against "Ant" gives "B" versus "A" and a positive result.
		if (anotherKey.equals("#") && oneKey.equals("#")) {
			return 0;
		} else if (anotherKey.equals("#")) {
			return -1;
		} else if (oneKey.equals("#")) {
			return 1;
		} else {
			return oneKey.compareTo(anotherKey);
		}
	}

	@Override
	public int compare(Object one, Object another) {
		return compareSongs((IMvLibSongModel) one, (IMvLibSongModel) another);
	}

}
