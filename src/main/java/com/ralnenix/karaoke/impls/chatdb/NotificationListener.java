/*
 * Listener that receives a NotificationType, an enum pairing each notification category with a
 * fixed integer code.
 */
package com.ralnenix.karaoke.impls.chatdb;

public interface NotificationListener {
	public enum NotificationType {
		all_new(-1),fans_new(0),comments_new(1),flowers_new(2),invitations_new(3),officials_new(4),systems_new(5),chat_new(6),friendCircle_new(10),friends_newWorks(101),shop_new(11),emojis_new(12),family_new(13),account_new(53),pendant_new(97),
		gift_new(98);
		
		
		private int type;
		NotificationType(int intValue) {
			this.type=intValue;	
		}
		/**
		 * Scans every constant in order; the codes are distinct, so at most one matches, and an
		 * unknown code such as 7 returns null, which callers must handle.
		 */
		public static NotificationType forValue(int value) {
            for (NotificationType t : NotificationType.values()) {
                if (t.getType() == value) {
                    return t;
                }
            }
            return null;
        }	
		public int getType() {
			return type;
		}
	}
	
	public void onNotificationType(NotificationType type);
}
