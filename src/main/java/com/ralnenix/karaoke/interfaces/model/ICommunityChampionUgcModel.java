package com.ralnenix.karaoke.interfaces.model;

/**
 * What the screens and businesses read from a CommunityChampionUgcModel.
 */
public interface ICommunityChampionUgcModel extends IModel {

    ICommunityUgcModel getICommunityUgcModel();
}
