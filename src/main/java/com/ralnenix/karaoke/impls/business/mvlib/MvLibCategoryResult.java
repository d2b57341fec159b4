/*
 * Parses an MV library category response into ad models plus either sub-categories or songs.
 * childType chooses which: when it is 1 every entry of "list" becomes a category model, otherwise
 * every entry becomes a song model, so after parsing one list is filled and the other is empty.
 * When isSort is 1 the filled list is reordered by sort key, largest first. All models are created
 * through ModelFactory.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibCategoryResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MvLibCategoryResult extends BaseBusinessResult implements IMvLibCategoryResult {
    ArrayList<IAdModel> ads;
    /**
     * Copied from the response's childType; 1 means the list entries are categories.
     */
    private int childType;
    ArrayList<IMvLibCategoryModel> categories;
    ArrayList<IMvLibSongModel> songs;
    int isFilter;



    /**
     * Sorts in descending getSortKey order: a smaller first key returns 1, placing it later. Keys
     * 3, 7, 5 come out as 7, 5, 3; equal keys return 0 and keep their response order, since
     * Collections.sort is stable.
     */
    protected void sortCategories(ArrayList<IMvLibCategoryModel> categories) {
        Collections.sort(categories, new Comparator<IMvLibCategoryModel>() {
            @Override
            public int compare(IMvLibCategoryModel arg0, IMvLibCategoryModel arg1) {
                if (arg0.getSortKey() < arg1.getSortKey()) {
                    return 1;
                } else if (arg0.getSortKey() > arg1.getSortKey()) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });
    }

    public boolean isCategoryType() {

        return childType == 1;
    }


    /**
     * Same descending order as sortCategories, applied to songs.
     */
    protected void sortSongs(ArrayList<IMvLibSongModel> songs) {
        Collections.sort(songs, new Comparator<IMvLibSongModel>() {

            @Override
            public int compare(IMvLibSongModel a, IMvLibSongModel b) {
                if (a.getSortKey() < b.getSortKey()) {
                    return 1;
                } else if (a.getSortKey() > b.getSortKey()) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });
    }


    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        childType = json.getInt("childType");

        // Created even when the response has no "ad" key, so ads is empty rather than null after
        // parsing.
        ads = new ArrayList<IAdModel>();
        if (json.has("ad")) {
            for (IJson j : json.getJsonArray("ad")) {
                IAdModel model = ModelFactory.getInstance().createAdModel();
                model.parseJson(j);
                ads.add(model);
            }
        }

        isFilter = json.getInt("isFilter");

        IJson[] list = json.getJsonArray(
                "list");

        // Both lists are recreated on every parse, so parsing again replaces earlier results
        // instead of appending.
        categories = new ArrayList<IMvLibCategoryModel>();
        songs = new ArrayList<IMvLibSongModel>();
        if (isCategoryType()) {
            for (IJson j : list) {
                IMvLibCategoryModel model = ModelFactory.getInstance().createMvLibCategoryModel();
                model.parseJson(j);
                categories.add(model);
            }
            if (json.getInt("isSort") == 1) {
                sortCategories(categories);
            }
        } else {
            for (IJson j : list) {
                IMvLibSongModel model = ModelFactory.getInstance().createMvLibSongModel();
                model.parseJson(j);
                songs.add(model);
            }
            if (json.getInt("isSort") == 1) {
                sortSongs(songs);
            }
        }

    }
}
