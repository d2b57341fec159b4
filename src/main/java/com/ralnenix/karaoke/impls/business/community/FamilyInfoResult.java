/*
 * Reads a family's full information: after the envelope, the same whole reply is parsed into one
 * FamilyAllInfoModel, so the family fields sit at the reply's top level beside result and text.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.FamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

/**
 * A family's full information, read from the reply itself.
 */
public class FamilyInfoResult extends BaseBusinessResult implements IGetFamilyInfoResult {

    /**
     * Created with the result, so getFamilyInfo never returns null, even before parseJson runs.
     */
    private final IFamilyAllInfoModel familyInfo = new FamilyAllInfoModel();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        familyInfo.parseJson(json);
    }

    @Override
    public IFamilyAllInfoModel getFamilyInfo() {
        return familyInfo;
    }
}
