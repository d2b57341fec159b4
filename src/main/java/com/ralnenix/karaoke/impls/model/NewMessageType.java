/*
 * Maps each new-message category to an integer type code read through getType.
 */
package com.ralnenix.karaoke.impls.model;

public enum NewMessageType {
	all_new(-1),
    fans_new(0),
    comments_new(1),
    flowers_new(2),
    invitations_new(3),
    officials_new(4),
    systems_new(5),
    chat_new(6),
    /**
     * Codes jump from 6 to 10 and from 13 to 53, so they cannot be derived from ordinal().
     */
    friendCircle_new(10),
    shop_new(11),
    emojis_new(12),
    family_new(13),
	account_new(53),
	;
    private int type;
    private  NewMessageType(int type){
    	this.type=type;
    }

	public int getType() {
		return type;
	}
    
}
