/*
 * Builds one entry of the community home screen from JSON. parseJson picks one of two shapes. An
 * object with an isManager key becomes a single FamilyModel in list, with type sf. Any other
 * object supplies id and name; its id selects the item type, and each element of its list array
 * becomes a UserInfoModel.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityHomeModel;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;

public class CommunityHomeModel extends BaseModel implements ICommunityHomeModel{

    private int id;
    private String name;
    private CommunityHomeItemType type;
    /**
     * Created once per instance and only appended to, so parsing twice into the same object keeps
     * the earlier entries; getList hands out this same live list.
     */
    private ArrayList<IModel> list = new ArrayList<IModel>();
    @Override
    public int getId() {
        return id;
    }

    @Override
    public CommunityHomeItemType getItemType() {
        return type;
    }

    @Override
    public ArrayList<IModel> getList() {
        return list;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void parseJson(IJson json) {
        if(json.has("isManager")){
            this.type=CommunityHomeItemType.sf;
            FamilyModel familyModel=new FamilyModel();
            // The FamilyModel reads the whole object, not a nested key, and in this branch id and
            // name stay at their defaults of 0 and null.
            familyModel.parseJson(json);
            list.add(familyModel);
        }else {

            id = json.getInt("id");
            name = json.getString("name");
            // the item type follows from the fixed id of the ranking
            if (id == 44) {
                type = CommunityHomeItemType.charm;
            } else if (id == 42) {
                type = CommunityHomeItemType.wealth;
            } else if (id == 29) {
                type = CommunityHomeItemType.att;
            } else if (id == 45) {
                type = CommunityHomeItemType.ac;
            }

            IJson[] jsons = json.getJsonArray("list");
            for(IJson j : jsons){
                IModel model=null;

                model = new UserInfoModel();

                ((UserInfoModel) model).parseJson(j);

                list.add(model);
            }
        }
    }
}
