package com.ralnenix.karaoke.impls.model;

import java.util.Comparator;

/**
 * Raw comparator; compare casts both arguments, so anything but a MessageModel throws
 * ClassCastException.
 */
public class MessageComparator implements Comparator {

	public int compareByLastTime(MessageModel messageModel1, MessageModel messageModel2) {
		// A null model or a null last time sorts after every entry that has a last time;
		// such entries compare as equal (0) to each other.
		if (messageModel1 != null && messageModel2 != null) {
			if (messageModel1.getLastTime() != null && messageModel2.getLastTime() != null) {
				return -messageModel1.getLastTime().compareTo(messageModel2.getLastTime());// 按最后时间降序排序
			}
		}

		boolean hasTime1 = messageModel1 != null && messageModel1.getLastTime() != null;
		boolean hasTime2 = messageModel2 != null && messageModel2.getLastTime() != null;
		return hasTime1 == hasTime2 ? 0 : (hasTime1 ? -1 : 1);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByLastTime((MessageModel) o1, (MessageModel) o2);
	}
}
