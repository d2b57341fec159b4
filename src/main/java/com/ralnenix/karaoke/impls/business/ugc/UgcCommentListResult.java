/*
 * Parses one page of comments into community comment models, created through ModelFactory in the
 * order they appear in the reply's "list" array.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetCommentListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

public class UgcCommentListResult extends BaseBusinessResult implements IUgcGetCommentListResult {


    ArrayList<ICommunityCommentModel> list = new ArrayList<ICommunityCommentModel>();

    @Override
    public ArrayList<ICommunityCommentModel> getComments() {
        return list;
    }


    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

        // When "list" is absent, the result keeps an empty list. Entries are appended, so parsing
        // the same object twice accumulates duplicates.
        IJson[] listJson = json.getJsonArray("list");
        if (listJson == null) {
            return;
        }

        for (IJson jsonModel : listJson) {
            ICommunityCommentModel model = ModelFactory.getInstance().createCommunityCommentModel();
            model.parseJson(jsonModel);
            list.add(model);
        }
    }
}
