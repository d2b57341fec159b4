/*
 * Holds a list of families, built as FamilyModel entries through ModelListResult. FamilyBusiness
 * uses it for the ranking reply.
 */
package com.ralnenix.karaoke.impls.business.family;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.FamilyModel;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;

import java.util.ArrayList;

/**
 * Families in "list": the ones a search found, or the family ranking.
 */
public class SearchGroupResult extends ModelListResult<IFamilyModel> implements IFamilyGetTopListResult {

    public SearchGroupResult() {
        super(FamilyModel.class);
    }

    @Override
    public ArrayList<IFamilyModel> getFamilies() {
        return list;
    }
}
