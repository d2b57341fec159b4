package com.ralnenix.karaoke.interfaces.model;

/**
 * Adds no members to IModel and exists only as a distinct type.
 */
public interface IFriendCircleParticipateActivityModel extends IModel{
}
