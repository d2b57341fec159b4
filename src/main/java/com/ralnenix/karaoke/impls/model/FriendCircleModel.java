/*
 * Builds one friend-circle feed entry from JSON, choosing the content model by the numeric type
 * field: 10 album, 11 activity, 7 forward, 18 activity participation, 21 a list of adverts, and
 * any other value a posted UGC. For every type except 10 and 21, parseJson also fills vipLists
 * from the contributionInfo block under that entry's ugc object. Three private helpers share the
 * total fields and the isShow flag to do this. applyContributionInfo shapes the leading summary
 * row, setFlowerDisplay may insert a single flower row, and addVipModel appends each supporter
 * row, so they must run in that order within one list.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleVipModel;
import com.ralnenix.karaoke.interfaces.model.IFriendsCircleModel;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class FriendCircleModel extends BaseModel implements IFriendsCircleModel {
    /**
     * Parsed content whose concrete class depends on type; for type 21 it ends up holding the last
     * advert parsed.
     */
    private IModel info;
    private String cover;
    private int type;
    private String time;
    private ICommunityUserModel userModel;
    private int id;
    private IJson toview;
    private String text;
    private int showType;
    /**
     * Filled only by the type 21 branch, so getAdList returns null for every other type.
     */
    private ArrayList<IAdvertModel> list;
    /**
     * These three totals are copied from contributionInfo by applyContributionInfo; flowerNumCount
     * is later reused as the count shown on the flower row.
     */
    private int giftNumCount;
    private int flowerNumCount;
    private int contributionCount;
    /**
     * Stays null unless contributionInfo has a "contribution" key; when filled, the summary row
     * comes first, followed by the supporter rows in server order.
     */
    private ArrayList<IFriendCircleVipModel> vipLists;
    /**
     * Parse-time flag shared by the helpers: it becomes true once a flower-style row has been
     * placed, and it is reset to false after each vip list is built.
     */
    boolean isShow;

    @Override
    public Object getTag() {
        return super.getTag();
    }

    public ArrayList<IAdvertModel> getAdList() {
        return list;
    }

    @Override
    public void setTag(Object object) {
        super.setTag(object);
    }

    public String getSoundIcon() {
        return soundIcon;
    }

    public IJson getToView() {
        return toview;
    }

    public ICommunityUserModel getUser() {
        return userModel;
    }

    /**
     * Returns the same object as getUser.
     */
    public ICommunityUserModel getUserModel() {
        return userModel;
    }

    public ArrayList<IFriendCircleVipModel> getVipLists() {
        return vipLists;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public IModel getInfo() {
        return info;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getSoundTips() {
        return soundTips;
    }

    public IJson getSoundToView() {
        return soundToView;
    }

    public int getShowType() {
        return showType;
    }


    @Override
    public void parseJson(IJson json) {
        // type is read unconditionally because it alone selects which content branch runs below.
        type = json.getInt("type");
        if (json.has("showType")) {
            showType = json.getInt("showType");
        }
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("time")) {
            time = json.getString("time");
        }
        if (json.has("text")) {
            text = json.getString("text");
        }
        if (json.has("user")) {
            IJson userj = json.getJson("user");
            userModel = new CommunityUserModel();
            userModel.parseJson(userj);
        }
        if (json.has("toview")) {
            toview = json.getJson("toview");
        }
        if (type == 10) {
            info = new AlbumListModel();
            info.parseJson(json.getJson("content").getJson("ablum"));
        } else if (type == 11) {
            info = new CommunityActivityModel();
            info.parseJson(json.getJson("content").getJson("activity"));
            // The ugc object sits inside the activity, so it is fetched again from that path, and
            // a null result skips the vip list entirely.
            IJson ugcj = json.getJson("content").getJson("activity").getJson("ugc");
            if (ugcj != null) {
                if (ugcj.has("contributionInfo")) {
                    IJson contribution = ugcj.getJson("contributionInfo");
                    if (contribution.has("contribution")) {
                        // The list is created before vipList is checked, so a contribution with no
                        // vipList leaves an empty list rather than null.
                        vipLists = new ArrayList<>();
                        if (contribution.has("vipList")) {
                            IJson[] vipjs = contribution.getJsonArray("vipList");
                            // An empty vipList gets no summary row; otherwise the summary row
                            // starts with the overall contribution total, and
                            // applyContributionInfo may switch it to flower mode.
                            if (vipjs.length > 0) {
                                int nums = contribution.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(nums);
                                applyContributionInfo(contribution, vipjs[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int i = 0; i < vipjs.length; i++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipjs[i].has("contributionNum")) {
                                    vipModel.setContributionNum(vipjs[i].getInt("contributionNum"));
                                }
                                if (vipjs[i].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipjs[i].getInt("flowerNum"));
                                }
                                if (vipjs[i].has("giftNum")) {
                                    vipModel.setGiftNum(vipjs[i].getInt("giftNum"));
                                }
                                if (vipjs[i].has("user")) {
                                    ICommunityUserModel user = new CommunityUserModel();
                                    user.parseJson(vipjs[i].getJson("user"));
                                    vipModel.setUser(user);
                                }
                                // setFlowerDisplay must run before addVipModel, because it may set
                                // isShow, and that makes addVipModel append a copy with
                                // flowerIshow cleared instead of this row.
                                setFlowerDisplay(vipjs, vipModel, i);
                                addVipModel(vipModel);
                            }
                            // Clearing the flag keeps one list's flower state from leaking into
                            // the next parse.
                            isShow = false;
                        }
                    }
                }
            }
        } else if (type == 7) {//转发UGC
            info = new FriendCircleForwardInfoModel();
            info.parseJson(json.getJson("content").getJson("forward"));
            IJson ugcj = json.getJson("content").getJson("forward").getJson("ugc");
            if (ugcj != null) {
                if (ugcj.has("contributionInfo")) {
                    IJson contribution = ugcj.getJson("contributionInfo");
                    if (contribution.has("contribution")) {
                        vipLists = new ArrayList<>();
                        if (contribution.has("vipList")) {
                            IJson[] vipjs = contribution.getJsonArray("vipList");
                            if (vipjs.length > 0) {
                                int nums = contribution.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(nums);
                                applyContributionInfo(contribution, vipjs[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int i = 0; i < vipjs.length; i++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipjs[i].has("contributionNum")) {
                                    vipModel.setContributionNum(vipjs[i].getInt("contributionNum"));
                                }
                                if (vipjs[i].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipjs[i].getInt("flowerNum"));
                                }
                                if (vipjs[i].has("giftNum")) {
                                    vipModel.setGiftNum(vipjs[i].getInt("giftNum"));
                                }
                                if (vipjs[i].has("user")) {
                                    ICommunityUserModel user = new CommunityUserModel();
                                    user.parseJson(vipjs[i].getJson("user"));
                                    vipModel.setUser(user);
                                }
                                setFlowerDisplay(vipjs, vipModel, i);
                                addVipModel(vipModel);
                            }
                            isShow = false;
                        }
                    }
                }
            }
            // Any exception while reading the sound tips is printed and swallowed, so the rest of
            // the entry still counts as parsed.
            try {
                if (ugcj.has("soundTips")) {
                    IJson soundtipsj = ugcj.getJson("soundTips");
                    if (soundtipsj.has("tips")) {
                        soundTips = soundtipsj.getString("tips");
                    }
                    if (soundtipsj.has("icon")) {
                        soundIcon = soundtipsj.getString("icon");
                    }
                    if (soundtipsj.has("toView")) {
                        soundToView = soundtipsj.getJson("toView");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 18) {//参加活动
            info = new FriendCircleParticipateActivityModel();
            info.parseJson(json.getJson("content").getJson("addActivityUgc"));
            IJson ugcj = json.getJson("content").getJson("addActivityUgc").getJson("ugc");
            // This branch folds the null check and the contributionInfo check into one condition;
            // the vip list logic is otherwise the same as for activities and forwards.
            if (ugcj != null && ugcj.has("contributionInfo")) {
                IJson contribution = ugcj.getJson("contributionInfo");
                if (contribution.has("contribution")) {
                    vipLists = new ArrayList<>();
                    if (contribution.has("vipList")) {
                        IJson[] vipjs = contribution.getJsonArray("vipList");
                        if (vipjs.length > 0) {
                            int nums = contribution.getInt("contribution");
                            IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                            vipModel.setContributionNum(nums);
                            applyContributionInfo(contribution, vipjs[0], vipModel);
                            vipLists.add(vipModel);
                        }
                        for (int i = 0; i < vipjs.length; i++) {
                            IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                            if (vipjs[i].has("contributionNum")) {
                                vipModel.setContributionNum(vipjs[i].getInt("contributionNum"));
                            }
                            if (vipjs[i].has("flowerNum")) {
                                vipModel.setFlowerNum(vipjs[i].getInt("flowerNum"));
                            }
                            if (vipjs[i].has("giftNum")) {
                                vipModel.setGiftNum(vipjs[i].getInt("giftNum"));
                            }
                            if (vipjs[i].has("user")) {
                                ICommunityUserModel user = new CommunityUserModel();
                                user.parseJson(vipjs[i].getJson("user"));
                                vipModel.setUser(user);
                            }
                            setFlowerDisplay(vipjs, vipModel, i);
                            addVipModel(vipModel);
                        }
                        isShow = false;
                    }
                }
            }
        } else if (type == 21) {
            // Here content is an array of adverts rather than an object, and each element becomes
            // its own AdvertModel.
            IJson[] advertJsons = json.getJsonArray("content");
            list = new ArrayList<>();
            for (int i = 0; i < advertJsons.length; i++) {
                info = new AdvertModel();
                info.parseJson(advertJsons[i]);
                list.add((IAdvertModel) info);
            }

        } else {//发布UGC
            // Posted UGC is the fallback for any unlisted type, so an unknown type still expects
            // content.ugc to be present.
            info = new FriendCicrcleUgcInfoModel();
            info.parseJson(json.getJson("content").getJson("ugc"));
            IJson ugcj = json.getJson("content").getJson("ugc");
            if (ugcj.has("contributionInfo")) {
                IJson contribution = ugcj.getJson("contributionInfo");
                if (contribution.has("contribution")) {
                    vipLists = new ArrayList<>();
                    if (contribution.has("vipList")) {
                        IJson[] vipjs = contribution.getJsonArray("vipList");
                        if (vipjs.length > 0) {
                            int nums = contribution.getInt("contribution");
                            IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                            vipModel.setContributionNum(nums);
                            applyContributionInfo(contribution, vipjs[0], vipModel);
                            vipLists.add(vipModel);
                        }
                        for (int i = 0; i < vipjs.length; i++) {//判断是否打赏显示
                            IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                            if (vipjs[i].has("contributionNum")) {
                                vipModel.setContributionNum(vipjs[i].getInt("contributionNum"));
                            }
                            if (vipjs[i].has("flowerNum")) {
                                vipModel.setFlowerNum(vipjs[i].getInt("flowerNum"));
                            }
                            if (vipjs[i].has("giftNum")) {
                                vipModel.setGiftNum(vipjs[i].getInt("giftNum"));
                            }
                            if (vipjs[i].has("user")) {
                                ICommunityUserModel user = new CommunityUserModel();
                                user.parseJson(vipjs[i].getJson("user"));
                                vipModel.setUser(user);
                            }
                            setFlowerDisplay(vipjs, vipModel, i);
                            addVipModel(vipModel);
                        }
                        isShow = false;
                    }
                }
            }
            try {
                if (ugcj.has("soundTips")) {
                    IJson soundtipsj = ugcj.getJson("soundTips");
                    if (soundtipsj.has("tips")) {
                        soundTips = soundtipsj.getString("tips");
                    }
                    if (soundtipsj.has("icon")) {
                        soundIcon = soundtipsj.getString("icon");
                    }
                    if (soundtipsj.has("toView")) {
                        soundToView = soundtipsj.getJson("toView");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles supporter index i: indices 1 to 5 with no contribution but some flowers add this row
     * to vipLists as the single flower row, and the first such row wins because isShow is then
     * set. Example: row 0 contributionNum 10, row 1 contributionNum 0 and flowerNum 3, isShow
     * false. Row 0 is marked non-flower, then row 1 is added as a flower row with showNumCount
     * equal to flowerNumCount, and addVipModel then appends a plain copy of row 1. Index 0 never
     * becomes a flower row here, and indices 6 and above return without touching the row.
     */
    private void setFlowerDisplay(IJson[] vipjs, IFriendCircleVipModel vipModel, int i) {
        switch (i) {
            case 0:
                if (vipjs[i].getInt("contributionNum") <= 0) {
                    vipjs[i].getInt("flowerNum");
                    return;
                }
                break;
            case 1:
                if (vipjs[i].getInt("contributionNum") <= 0) {
                    if (vipjs[i].getInt("flowerNum") <= 0) {
                        return;
                    } else {
                        if (isShow) {
                            return;
                        }
                        vipModel.setFlowerIshow(true);
                        isShow = true;
                        vipModel.setShowNumCount(flowerNumCount);
                        vipLists.add(vipModel);
                        return;
                    }
                }
                break;
            case 2:
                if (vipjs[i].getInt("contributionNum") <= 0) {
                    if (vipjs[i].getInt("flowerNum") <= 0) {
                        return;
                    } else {
                        if (isShow) {
                            return;
                        }
                        vipModel.setFlowerIshow(true);
                        isShow = true;
                        vipModel.setShowNumCount(flowerNumCount);
                        vipLists.add(vipModel);
                        return;
                    }
                }
                break;
            case 3:
                if (vipjs[i].getInt("contributionNum") <= 0) {
                    if (vipjs[i].getInt("flowerNum") <= 0) {
                        return;
                    } else {
                        if (isShow) {
                            return;
                        }
                        vipModel.setFlowerIshow(true);
                        isShow = true;
                        vipModel.setShowNumCount(flowerNumCount);
                        vipLists.add(vipModel);
                        return;
                    }
                }
                break;
            case 4:
                if (vipjs[i].getInt("contributionNum") <= 0) {
                    if (vipjs[i].getInt("flowerNum") <= 0) {
                        return;
                    } else {
                        if (isShow) {
                            return;
                        }
                        vipModel.setFlowerIshow(true);
                        isShow = true;
                        vipModel.setShowNumCount(flowerNumCount);
                        vipLists.add(vipModel);
                        return;
                    }
                }
                break;
            // Unlike indices 1 to 4, the flower row for index 5 does not get showNumCount set.
            case 5:
                if (vipjs[i].getInt("contributionNum") <= 0) {
                    if (vipjs[i].getInt("flowerNum") <= 0 || isShow) {
                        return;
                    } else {
                        vipModel.setFlowerIshow(true);
                        isShow = true;
                        vipLists.add(vipModel);
                        return;
                    }
                }
                break;
            default:
                return;
        }
        // Reached only for indices 0 to 5 whose contributionNum is above zero.
        vipModel.setFlowerIshow(false);
    }

    /**
     * Stores the three totals from contributionInfo, and if the first supporter has no
     * contribution, turns the summary row into a flower row and sets isShow.
     */
    private void applyContributionInfo(IJson contribution, IJson vipjsItem, IFriendCircleVipModel vipModel) {
        if (contribution.has("giftNum")) {
            giftNumCount = contribution.getInt("giftNum");
        }
        if (contribution.has("flowerNum")) {
            flowerNumCount = contribution.getInt("flowerNum");
        }
        if (contribution.has("contribution")) {
            contributionCount = contribution.getInt("contribution");
        }
        if (vipjsItem.has("contributionNum")) {
            if (vipjsItem.getInt("contributionNum") <= 0) {
                vipModel.setFlowerIshow(true);
                // The flower total is used whenever it is non-zero, or when both totals are zero
                // or less. Example: flowers 5 and contribution 20 gives 5, while flowers 0 and
                // contribution 20 gives 20.
                if (flowerNumCount != 0 || contributionCount <= flowerNumCount) {
                    vipModel.setContributionNum(flowerNumCount);
                } else {
                    vipModel.setContributionNum(contributionCount);
                }
                isShow = true;
            }
        }
    }

    /**
     * Once a flower row exists, each later row is appended as a field-by-field copy with
     * flowerIshow false; otherwise the row itself is appended.
     */
    private void addVipModel(IFriendCircleVipModel vipModel) {
        if (isShow) {
            IFriendCircleVipModel modelNew = new FriendCircleVipModel();
            modelNew.setContributionNum(vipModel.getContributionNum());
            modelNew.setFlowerNum(vipModel.getFlowerNum());
            modelNew.setGiftNum(vipModel.getGiftNum());
            modelNew.setUser(vipModel.getUser());
            modelNew.setFlowerIshow(false);
            vipLists.add(modelNew);
        } else {
            vipLists.add(vipModel);
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Sound tip fields are filled only by the forward and posted-UGC branches and stay null for
     * other types.
     */
    String soundTips;
    String soundIcon;
    IJson soundToView;


    /**
     * Two entries are equal only when they are the same object, or when both are FriendCircleModel
     * and this id is positive and matches the other id; entries without a positive id never equal
     * a different object.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (o instanceof FriendCircleModel) {
            if (id > 0) {
                FriendCircleModel user = (FriendCircleModel) o;
                if (user.getId() == id) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Uses the id as the hash when it is positive, matching equals; otherwise it falls back to
        // the inherited hash.
        return id > 0 ? id : super.hashCode();
    }


}
