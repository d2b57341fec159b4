package com.ralnenix.karaoke.interfaces.model;

/**
 * A friend-circle entry of taking part in an event.
 */
public interface IFriendCircleParticipateActivityModel extends IModel{
    ICommunityActivityModel getActivity();
}
