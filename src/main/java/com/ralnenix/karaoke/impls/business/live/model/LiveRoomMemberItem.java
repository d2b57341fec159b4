/*
 * Extends the community user model with two package-private integer fields, identity and online.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.model.CommunityUserModel;

public class LiveRoomMemberItem extends CommunityUserModel {
    int identity;
    int online;
}
