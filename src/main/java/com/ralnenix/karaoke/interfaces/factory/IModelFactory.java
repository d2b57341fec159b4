/*
 * Declares the factory for data model objects: each method takes no arguments and returns a model
 * for one kind of data, covering live rooms, mics, users, gifts and online friends, pendants, ads,
 * MV library categories and songs, community UGC, rank, users and comments, login, user photos,
 * sound, rank activities and activity creation. Most return interface types from the model
 * package, but createCommunityModel and createPendantIsHaveModel return concrete classes from the
 * impls package, so callers of those two depend on implementation types.
 */
package com.ralnenix.karaoke.interfaces.factory;

import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.PendantIsHaveModel;
import com.ralnenix.karaoke.interfaces.model.IActivityCreateModel;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IPendantModel;
import com.ralnenix.karaoke.interfaces.model.IRankActivityModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;
import com.ralnenix.karaoke.interfaces.model.IUserPhotoModel;

public interface IModelFactory {

    ILiveMicModel createLiveMicModel();

    ILiveRoomModel createLiveRoomModel();

    ILiveRoomInfoModel createLiveRoomInfoModel();

    ILiveUserModel createLiveUserModel();

    ILiveGiftModel createLiveGiftModel();

    ILiveOnlineFriendsModel createLiveOnlineFriendsModel();

    IPendantModel createPendantModel();

    IAdModel createAdModel();

    IMvLibCategoryModel createMvLibCategoryModel();

    /**
     * Supplies the IMvLibSongModel type that IDownloadManager's methods take and return.
     */
    IMvLibSongModel createMvLibSongModel();

    /**
     * Supplies the ICommunityUgcModel type listed by the rank-content and tip-activity
     * controllers.
     */
    ICommunityUgcModel createCommunityUgcModel();

    ICommunityRankModel createCommunityRankModel();

    ICommunityUserModel createCommunityUserModel();

    ICommunityCommentModel createCommunityCommentModel();

    /**
     * Declared as createCommunityModel, but its return type is LoginModel.
     */
    LoginModel createCommunityModel();

    ICommunityUserCompleteModel createCommunityUserCompleteModel();

    ILiveRoomEnterModel createLiveRoomEnterModel();

    IUserPhotoModel createUserPhotoModel();

    PendantIsHaveModel createPendantIsHaveModel();

    ISoundModel createSoundModel();

    IRankActivityModel createRankActivityModel();

    IActivityCreateModel createActivityCreateModel();
}
