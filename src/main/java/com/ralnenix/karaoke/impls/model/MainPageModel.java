/*
 * Builds one main-page section from a JSON object: either a single ad, or a titled section whose
 * "list" array becomes room, live, activity, user-generated content or user models, depending on
 * its "type" code. parseJson sets the section kind and fills the list, and getList returns that
 * list itself. Callers read getType to know which model class each element holds.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.model.IMainPageModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;

import java.util.ArrayList;

public class MainPageModel extends BaseModel implements IMainPageModel {
    private int icon;
    private String name;
    private int id;
    /**
     * Created empty with the object and never cleared, so a second parseJson call appends to the
     * items from the first.
     */
    private ArrayList<IModel> list = new ArrayList<IModel>();
    /**
     * Stays null until parseJson runs, and also stays null when "type" is none of 1 to 5.
     */
    private MainPageType type;

    public MainPageType getType() {
        return type;
    }

    public ArrayList<IModel> getList() {
        return list;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public void parseJson(IJson json) {

        // An object without "icon" is read whole as an ad. The type becomes ad, the list gets
        // exactly one AdModel, and icon, id and name keep their defaults of 0, 0 and null.
        if (!json.has("icon")) {
            type = MainPageType.ad;
            IAdModel adjson = new AdModel();
            adjson.parseJson(json);
            list.add(adjson);
            return;
        }

        icon = json.getInt("icon");
        id = json.getInt("id");
        name = json.getString("name");

        // Each code picks the model class for every element of "list". For example, type 2 with a
        // three-element list gives type live and three LiveRoomModel entries. A code outside 1 to
        // 5 leaves the list empty.
        if (json.getInt("type") == 1) {
            type = MainPageType.yyroom;
            IJson[] yyroom = json.getJsonArray("list");

            for (IJson roomJson : yyroom) {
                IYYRoomModel room = new YYRoomModel();
                room.parseJson(roomJson);
                list.add(room);
            }
        } else if (json.getInt("type") == 2) {
            type = MainPageType.live;
            IJson[] lives = json.getJsonArray("list");
            for (IJson roomJson : lives) {
                ILiveRoomModel room = new LiveRoomModel();
                room.parseJson(roomJson);
                list.add(room);
            }
        } else if (json.getInt("type") == 3) {
            type = MainPageType.activity;
            IJson[] likes = json.getJsonArray("list");
            for (IJson activityJson : likes) {
                ICommunityActivityModel activityModel = new CommunityActivityModel();
                activityModel.parseJson(activityJson);
                list.add(activityModel);
            }
        } else if (json.getInt("type") == 4) {
            type = MainPageType.ugc;
            IJson[] ugcs = json.getJsonArray("list");
            for (IJson ugcJson : ugcs) {
                ICommunityUgcModel umodel = new CommunityUgcModel();
                umodel.parseJson(ugcJson);
                list.add(umodel);
            }
        } else if (json.getInt("type") == 5) {
            type = MainPageType.user;
            IJson[] users = json.getJsonArray("list");
            for (IJson userjson : users) {
                ICommunityUserModel activityModel = new CommunityUserModel();
                activityModel.parseJson(userjson);
                list.add(activityModel);
            }
        }
    }

    /**
     * Stores nothing; the tag passed in is discarded.
     */
    @Override
    public void setTag(Object tag) {

    }

    @Override
    public Object getTag() {
        // Always null, whatever was passed to setTag.
        return null;
    }
}
