/*
 * Extends the UGC record with two vote counts, read from "votes" and "uservotes" after the base
 * parse. Neither key is checked with has, and both counts are 0 before parsing.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

/**
 * Silences the Android lint check that asks a Parcelable class to declare its own CREATOR.
 */
@SuppressLint("ParcelCreator")
public class CommunityActivityUgcVoteModel extends CommunityUgcModel implements ICommunityActivityUgcModel {

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        votes = json.getInt("votes");
        uservotes = json.getInt("uservotes");
    }

    public int getUservotes() {
        return uservotes;
    }

    int uservotes;

    public int getVotes() {
        return votes;
    }

    int votes;
}
