/*
 * Builds one page-section model from a JSON section: a section type, a list of item models,
 * optional child entries and a ranked list of supporter entries. parseJson reads the optional
 * child array, then dispatches on the numeric type; types 1 to 7 and 9 turn each content element
 * into an item model appended to list, and type 8 keeps only a top image. For items of types 1 to
 * 7 with a contributionInfo, a summary supporter entry is built through parseContributionCounts,
 * and then each vipList entry goes through markFlowerShow and addVipModel. Those three methods
 * share the isshow flag and the running count fields; parseContributionCounts may set isshow
 * before the entries are walked, and parseJson clears it after each vipList. The getters return
 * the internal fields directly.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleVipModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Silences Android lint's ParcelCreator check, which flags Parcelable classes that declare no
 * CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class NewMainPageModel extends BaseModel implements INewMainPageModel {
    /**
     * Stays null unless parseJson sees a type from 1 to 9; parseAdJSON never sets it.
     */
    private MainPageType type;
    /**
     * Items in content order. parseJson and parseAdJSON only append to it, so repeated calls on
     * one instance accumulate items from every call.
     */
    private ArrayList<IModel> list = new ArrayList<IModel>();
    /**
     * Copied from the section JSON. In type 1 it keeps its previous value when the key is absent,
     * and parseAdJSON forces it to 0.
     */
    private int showType;
    /**
     * Set only for types 2, 3, 4, 5 and 8; null for every other type.
     */
    private String name;
    /**
     * Set only for types 2 to 5; stays 0 for the other types.
     */
    private int id;
    /**
     * Running totals read from contributionInfo by parseContributionCounts. Each one is
     * overwritten only when its key is present, so a value can carry over from an earlier content
     * item of the same section; flowerNumCount and contributionCount feed the summary entry and
     * markFlowerShow.
     */
    private int contributionCount;
    private int flowerNumCount;
    private int giftNumCount;
    /**
     * The topimage string of a type 8 section, kept only when content has exactly one element.
     */
    private String m_sTodayRankTopImg;
    /**
     * One map per child element, with the keys id (the integer as text) and name; null when the
     * section has no child key.
     */
    private ArrayList<HashMap<String, String>> m_arrChild;
    /**
     * Replaced by a fresh list for each content item whose contributionInfo has a contribution
     * key. After parsing it holds the entries of the last such item, or null if no item had one.
     */
    private ArrayList<IFriendCircleVipModel> vipLists;
    boolean isFlower;
    boolean isContribution;
    /**
     * Flag shared by parseContributionCounts, markFlowerShow and addVipModel. Once it is true, the
     * current vipList already has a flower-flagged entry: no further entry is flagged, and
     * addVipModel stores unflagged copies instead of the entries themselves.
     */
    boolean isshow = false;


    /**
     * Returns the live list, not a copy, or null when the section had no child key.
     */
    @Override
    public ArrayList<HashMap<String, String>> getChildList() {
        return m_arrChild;
    }

    /**
     * Null unless a type 8 section had exactly one content element.
     */
    @Override
    public String getTodayRankImage() {
        return m_sTodayRankTopImg;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public MainPageType getType() {
        return type;
    }

    /**
     * Returns the same instance that parseJson and parseAdJSON append to, so a caller that
     * modifies it changes this model's contents.
     */
    @Override
    public ArrayList<IModel> getList() {
        return list;
    }

    @Override
    public int getShowType() {
        return showType;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Null until a content item with a contribution count has been parsed; after that, the list
     * built for the last such item.
     */
    @Override
    public ArrayList<IFriendCircleVipModel> getVipLists() {
        return vipLists;
    }

    /**
     * Appends one ADChooseModel parsed from json and forces showType to 0, leaving type untouched.
     * list is not cleared, so any items added earlier by parseJson remain in front of it.
     */
    public void parseAdJSON(IJson json) {
        showType = 0;
        ADChooseModel model = new ADChooseModel();
        model.parseJson(json);
        list.add(model);
    }

    /**
     * Reads the child array first and then the type-specific fields. Apart from showType in type
     * 1, the header keys (showType, content, and name and id for the rank types) are read without
     * a has check. A type value outside 1 to 9 sets nothing but the child list.
     */
    @Override
    public void parseJson(IJson json) {
        if (json.has("child")) {
            IJson[] ajson = json.getJsonArray("child");
            // A new list is made on each call that sees a child key, so children from an earlier
            // call are dropped rather than merged.
            m_arrChild = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < ajson.length; i++) {
                IJson dic_j = ajson[i];
                HashMap<String, String> dic = new HashMap<String, String>();
                // The integer id is stored as decimal text, since the map holds only strings; for
                // example, id 12 becomes "12".
                dic.put("id", dic_j.getInt("id") + "");
                dic.put("name", dic_j.getString("name"));
                m_arrChild.add(dic);
            }

        }
        // Types 1 to 7 share the same supporter-list parsing and differ only in the item model
        // they build and the header fields they read.
        if (json.getInt("type") == 1) {
            type = MainPageType.UGC_DETAIL;
            // Only type 1 guards showType with has. When the key is absent, showType keeps its
            // current value (0 on a fresh instance).
            if (json.has("showType")) {
                showType = json.getInt("showType");
            }
            // Each content element becomes one CommunityUgcModel appended to list, whether or not
            // it carries contributionInfo.
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                CommunityUgcModel ugcModel = new CommunityUgcModel();
                ugcModel.parseJson(array[i]);
                list.add(ugcModel);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    // A contributionInfo without a contribution key is skipped entirely and leaves
                    // vipLists as it was.
                    if (contributionInfo.has("contribution")) {
                        // Discards any supporter list built for an earlier item. This happens even
                        // when this item has no vipList, in which case vipLists ends up empty.
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            // A non-empty vipList first gets a summary entry at index 0. Its
                            // contributionNum starts as the item's overall contribution, and
                            // parseContributionCounts may replace it.
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                // The first vipList entry decides whether the summary is
                                // flower-flagged; this call may set isshow before the per-entry
                                // loop runs.
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            // Worked example: contribution 12, flowerNum 4, and entries A
                            // (contributionNum 10), B (0, flowerNum 4) and C (2). Summary S keeps
                            // 12 and is not flagged. A is unflagged and added as is. B passes
                            // markFlowerShow's test, is flagged, gets show count 4 and is added;
                            // then addVipModel adds an unflagged copy because isshow is now true.
                            // C is unflagged and added as a copy. Result: S, A, B, B copy, C copy.
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                // Each count is set only when its key exists; otherwise its setter
                                // is not called.
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                // The nested user object is parsed into its own CommunityUserModel
                                // and attached to this entry.
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel = new CommunityUserModel();
                                    userModel.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel);
                                }
                                // Must run before addVipModel, because it may add vipModel itself
                                // and set isshow, which changes how addVipModel stores the same
                                // entry.
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            // Clears the flag so the next content item's vipList starts with no
                            // flower-flagged entry.
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 2) {
            // Rank sections (types 2 to 5) also read name and id; their supporter-list handling
            // matches type 1.
            type = MainPageType.OPUS_RANK;
            showType = json.getInt("showType");
            name = json.getString("name");
            id = json.getInt("id");
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                CommunityUgcModel ugcModel = new CommunityUgcModel();
                ugcModel.parseJson(array[i]);
                list.add(ugcModel);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    if (contributionInfo.has("contribution")) {
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel = new CommunityUserModel();
                                    userModel.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel);
                                }
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 3) {
            // User rank: each content element becomes a CommunityUserModel, and the nested vipList
            // users are parsed into separate user models.
            type = MainPageType.USER_RANK;
            showType = json.getInt("showType");
            name = json.getString("name");
            id = json.getInt("id");
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                CommunityUserModel userModel = new CommunityUserModel();
                userModel.parseJson(array[i]);
                list.add(userModel);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    if (contributionInfo.has("contribution")) {
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel2 = new CommunityUserModel();
                                    userModel2.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel2);
                                }
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 4) {
            // Each content element becomes a YYRoomModel; supporter handling is the same as in
            // type 1.
            type = MainPageType.YY_LIVE_RANK;
            showType = json.getInt("showType");
            name = json.getString("name");
            id = json.getInt("id");
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                YYRoomModel yyroom = new YYRoomModel();
                yyroom.parseJson(array[i]);
                list.add(yyroom);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    if (contributionInfo.has("contribution")) {
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel = new CommunityUserModel();
                                    userModel.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel);
                                }
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 5) {
            // Each content element becomes a LiveRoomModel; supporter handling is the same as in
            // type 1.
            type = MainPageType.TIANLAI_LIVE_RANK;
            showType = json.getInt("showType");
            name = json.getString("name");
            id = json.getInt("id");
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                LiveRoomModel yyroom = new LiveRoomModel();
                yyroom.parseJson(array[i]);
                list.add(yyroom);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    if (contributionInfo.has("contribution")) {
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel = new CommunityUserModel();
                                    userModel.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel);
                                }
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 6) {
            // Activity items read showType but neither name nor id, so both keep their previous
            // values.
            type = MainPageType.ACTIVITY;
            showType = json.getInt("showType");
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                CommunityActivityModel activityModel = new CommunityActivityModel();
                activityModel.parseJson(array[i]);
                list.add(activityModel);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    if (contributionInfo.has("contribution")) {
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel = new CommunityUserModel();
                                    userModel.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel);
                                }
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 7) {
            // Each content element becomes a CommunityUserModel; like type 6, this type reads no
            // name or id.
            type = MainPageType.USER;
            showType = json.getInt("showType");

            IJson[] array = json.getJsonArray("content");

            for (int i = 0; i < array.length; i++) {
                CommunityUserModel userModel = new CommunityUserModel();
                userModel.parseJson(array[i]);
                list.add(userModel);
                if (array[i].has("contributionInfo")) {
                    IJson contributionInfo = array[i].getJson("contributionInfo");
                    if (contributionInfo.has("contribution")) {
                        vipLists = new ArrayList<IFriendCircleVipModel>();
                        if (contributionInfo.has("vipList")) {
                            IJson[] vipLists_ = contributionInfo.getJsonArray("vipList");
                            if (vipLists_.length > 0) {
                                int count = contributionInfo.getInt("contribution");
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                vipModel.setContributionNum(count);
                                parseContributionCounts(contributionInfo, vipLists_[0], vipModel);
                                vipLists.add(vipModel);
                            }
                            for (int j = 0; j < vipLists_.length; j++) {
                                IFriendCircleVipModel vipModel = new FriendCircleVipModel();
                                if (vipLists_[j].has("contributionNum")) {
                                    vipModel.setContributionNum(vipLists_[j].getInt("contributionNum"));
                                }
                                if (vipLists_[j].has("flowerNum")) {
                                    vipModel.setFlowerNum(vipLists_[j].getInt("flowerNum"));
                                }
                                if (vipLists_[j].has("giftNum")) {
                                    vipModel.setGiftNum(vipLists_[j].getInt("giftNum"));
                                }
                                if (vipLists_[j].has("user")) {
                                    ICommunityUserModel userModel2 = new CommunityUserModel();
                                    userModel2.parseJson(vipLists_[j].getJson("user"));
                                    vipModel.setUser(userModel2);
                                }
                                markFlowerShow(vipLists_, vipModel,j);
                                addVipModel(vipModel);
                            }
                            isshow = false;
                        }
                    }
                }
            }
        } else if (json.getInt("type") == 8) {
            // Type 8 adds nothing to list; it records only the name and a top image.
            type = MainPageType.TODAY_RANK;
            showType = json.getInt("showType");
            name = json.getString("name");
            IJson[] array = json.getJsonArray("content");
            // With zero or several content elements the image is not read and keeps its previous
            // value (null on a fresh instance).
            if (array.length == 1) {
                m_sTodayRankTopImg = array[0].getString("topimage");
            }
        } else if (json.getInt("type") == 9) {
            // Advert sections parse each element into an AdvertModel and do not look at
            // contributionInfo.
            type = MainPageType.ADVERT;
            showType = json.getInt("showType");
            IJson[] array = json.getJsonArray("content");
            for (int i = 0; i < array.length; i++) {
                IAdvertModel advertModel = new AdvertModel();
                advertModel.parseJson(array[i]);
                list.add(advertModel);
            }
        }
    }

    /**
     * Refreshes the running totals from contributionInfo. Then, if the first vipList entry j
     * reports a contributionNum of 0 or less, it flags the summary entry for flower display,
     * replaces its count and sets isshow. Count choice: flowerNum 0 with contribution 5 shows 5;
     * flowerNum 3 with contribution 5 shows 3; both 0 shows 0.
     */
    private void parseContributionCounts(IJson contributionInfo, IJson j, IFriendCircleVipModel vipModel) {
        if (contributionInfo.has("giftNum"))
            giftNumCount = contributionInfo.getInt("giftNum");
        if (contributionInfo.has("flowerNum"))
            flowerNumCount = contributionInfo.getInt("flowerNum");
        if (contributionInfo.has("contribution"))
            contributionCount = contributionInfo.getInt("contribution");
        // When j has no contributionNum key, the summary keeps the contribution count set by the
        // caller and isshow is left alone.
        if (j.has("contributionNum")) {
            if (j.getInt("contributionNum") <= 0) {
                vipModel.setFlowerIshow(true);
                // Because flowerNumCount is 0 at this point, the second test reduces to
                // contributionCount > 0, so the contribution is shown only when there are no
                // flowers to show.
                if (flowerNumCount == 0 && contributionCount > flowerNumCount) {
                    vipModel.setContributionNum(contributionCount);
                } else {
                    vipModel.setContributionNum(flowerNumCount);
                }
                // Tells markFlowerShow that the flagged slot is taken, so no later entry is
                // flagged, and makes addVipModel store copies.
                isshow = true;
            }
        }
    }

    /**
     * Adds the entry to vipLists. Once isshow is true, it adds a new model holding the same counts
     * and the same user object with the flower flag cleared; showNumCount is not carried over. An
     * entry that markFlowerShow has just added therefore appears twice: flagged first, then
     * unflagged.
     */
    private void addVipModel(IFriendCircleVipModel vipModel) {
        if (isshow) {
            IFriendCircleVipModel vipModel2 = new FriendCircleVipModel();
            vipModel2.setContributionNum(vipModel.getContributionNum());
            vipModel2.setFlowerNum(vipModel.getFlowerNum());
            vipModel2.setGiftNum(vipModel.getGiftNum());
            vipModel2.setUser(vipModel.getUser());
            vipModel2.setFlowerIshow(false);
            vipLists.add(vipModel2);
        } else {
            vipLists.add(vipModel);
        }
    }

    /**
     * Sets the flower flag for the vipList entry at position j, for positions 0 to 5 only; later
     * positions are left as built. At positions 1 to 5, the first entry with contributionNum at
     * most 0 and flowerNum above 0, reached while isshow is false, is flagged and added to
     * vipLists here; entries with a positive contributionNum are unflagged.
     */
    private void markFlowerShow(IJson[] vipLists_, IFriendCircleVipModel vipModel, int j) {
        switch (j) {
            case 0:
                // At position 0, a contributionNum of 0 or less leaves the entry untouched,
                // because parseContributionCounts has already judged this entry for the summary.
                if (vipLists_[0].getInt("contributionNum") <= 0) {
                    int count = vipLists_[0].getInt("flowerNum");
                    break;
                }
                // A positive contribution at position 0 clears the flag.
                vipModel.setFlowerIshow(false);
                break;
            case 1:
                if (vipLists_[1].getInt("contributionNum") <= 0) {
                    if (vipLists_[1].getInt("flowerNum") > 0) {
                        // The isshow check allows at most one flagged entry per vipList, counting
                        // the summary.
                        if (!isshow) {
                            vipModel.setFlowerIshow(true);
                            isshow = true;
                            // The shown count is the section-wide flowerNumCount, not this entry's
                            // own flowerNum.
                            vipModel.setShowNumCount(flowerNumCount);
                            // Adding here, before addVipModel runs, places the flagged entry ahead
                            // of its unflagged copy.
                            vipLists.add(vipModel);
                        }
                    }
                } else {
                    // A positive contribution clears the flag whatever its flowerNum.
                    vipModel.setFlowerIshow(false);
                }
                break;
            case 2:
                if (vipLists_[2].getInt("contributionNum") <= 0) {
                    if (vipLists_[2].getInt("flowerNum") > 0) {
                        if (!isshow) {
                            vipModel.setFlowerIshow(true);
                            isshow = true;
                            vipModel.setShowNumCount(flowerNumCount);
                            vipLists.add(vipModel);
                        }
                    }
                } else {
                    vipModel.setFlowerIshow(false);
                }
                break;
            case 3:
                if (vipLists_[3].getInt("contributionNum") <= 0) {
                    if (vipLists_[3].getInt("flowerNum") > 0) {
                        if (!isshow) {
                            vipModel.setFlowerIshow(true);
                            isshow = true;
                            vipModel.setShowNumCount(flowerNumCount);
                            vipLists.add(vipModel);
                        }
                    }
                } else {
                    vipModel.setFlowerIshow(false);
                }
                break;
            case 4:
                if (vipLists_[4].getInt("contributionNum") <= 0) {
                    if (vipLists_[4].getInt("flowerNum") > 0) {
                        if (!isshow) {
                            vipModel.setFlowerIshow(true);
                            isshow = true;
                            vipModel.setShowNumCount(flowerNumCount);
                            vipLists.add(vipModel);
                        }
                    }
                } else {
                    vipModel.setFlowerIshow(false);
                }
                break;
            case 5:
                // Position 5 follows the same rule but sets no show count on the flagged entry.
                if (vipLists_[5].getInt("contributionNum") <= 0) {
                    if (vipLists_[5].getInt("flowerNum") > 0) {
                        if (!isshow) {
                            vipModel.setFlowerIshow(true);
                            isshow = true;

                            vipLists.add(vipModel);
                        }
                    }
                } else {
                    vipModel.setFlowerIshow(false);
                }
                break;
        }
    }
}
