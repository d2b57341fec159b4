/*
 * Creates model objects behind the IModelFactory interface, with one method per model kind. Each
 * call constructs and returns a new concrete instance, so two callers never receive the same
 * object and cannot overwrite each other's parsed fields. getInstance returns a shared factory
 * built when the class loads; the factory holds no state of its own, so that one object can serve
 * every caller.
 */
package com.ralnenix.karaoke.core.factory;

import com.ralnenix.karaoke.impls.model.ActivityCreateModel;
import com.ralnenix.karaoke.impls.model.AdModel;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.impls.model.CommunityRankModel;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserCompleteModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveOnlineFriendsModel;
import com.ralnenix.karaoke.impls.model.LiveRoomEnterModel;
import com.ralnenix.karaoke.impls.model.LiveRoomInfoModel;
import com.ralnenix.karaoke.impls.model.LiveRoomModel;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.impls.model.MvLibCategoryModel;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.PendantIsHaveModel;
import com.ralnenix.karaoke.impls.model.PendantModel;
import com.ralnenix.karaoke.impls.model.RankActivityModel;
import com.ralnenix.karaoke.impls.model.SoundModel;
import com.ralnenix.karaoke.impls.model.UserPhotoModel;
import com.ralnenix.karaoke.interfaces.factory.IModelFactory;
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

/**
 * Hands out a new, empty model of each kind; the caller fills it with parseJson.
 */
public class ModelFactory implements IModelFactory {
    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking.
     */
    private static final ModelFactory instance = new ModelFactory();

    public static ModelFactory getInstance() {
        return instance;
    }

    @Override
    public ILiveMicModel createLiveMicModel() {
        return new MicModel();
    }

    @Override
    public ILiveRoomModel createLiveRoomModel() {
        // A new room model per call; callers filling a list need one call per entry.
        return new LiveRoomModel();
    }

    @Override
    public ILiveRoomInfoModel createLiveRoomInfoModel() {
        // Returns a separate object from createLiveRoomModel; the room info and room list kinds
        // are distinct classes.
        return new LiveRoomInfoModel();
    }

    @Override
    public ILiveUserModel createLiveUserModel() {
        return new LiveUserModel();
    }

    @Override
    public ILiveGiftModel createLiveGiftModel() {
        // A fresh live gift model per call, so a parsed gift is never shared with another caller.
        return new LiveGiftModel();
    }

    @Override
    public ILiveOnlineFriendsModel createLiveOnlineFriendsModel() {
        return new LiveOnlineFriendsModel();
    }

    @Override
    public IPendantModel createPendantModel() {
        // Differs from createPendantIsHaveModel below, which returns a concrete class rather than
        // an interface type.
        return new PendantModel();
    }

    @Override
    public IAdModel createAdModel() {
        return new AdModel();
    }

    @Override
    public IMvLibCategoryModel createMvLibCategoryModel() {
        // Category and song models of the MV library come from two separate methods and classes.
        return new MvLibCategoryModel();
    }

    @Override
    public IMvLibSongModel createMvLibSongModel() {
        return new MvLibSongModel();
    }

    @Override
    public ICommunityUgcModel createCommunityUgcModel() {
        // User generated content model; like every method here it constructs a new object and
        // keeps no reference to it.
        return new CommunityUgcModel();
    }

    @Override
    public ICommunityRankModel createCommunityRankModel() {
        return new CommunityRankModel();
    }

    @Override
    public ICommunityUserModel createCommunityUserModel() {
        return new CommunityUserModel();
    }

    @Override
    public ICommunityCommentModel createCommunityCommentModel() {
        return new CommunityCommentModel();
    }

    /**
     * Returns a LoginResultModel, declared as the concrete LoginModel type rather than an
     * interface, under the community method name.
     */
    @Override
    public LoginModel createCommunityModel() {
        return new LoginResultModel();
    }

    @Override
    public ICommunityUserCompleteModel createCommunityUserCompleteModel() {
        // The complete user model is a separate class from the one createCommunityUserModel
        // returns.
        return new CommunityUserCompleteModel();
    }

    @Override
    public ILiveRoomEnterModel createLiveRoomEnterModel() {
        // A new room enter model per call, independent of the room and room info models.
        return new LiveRoomEnterModel();
    }

    @Override
    public IUserPhotoModel createUserPhotoModel() {
        return new UserPhotoModel();
    }

    @Override
    public PendantIsHaveModel createPendantIsHaveModel() {
        // The return type is the concrete class itself, so callers see its full API rather than an
        // interface.
        return new PendantIsHaveModel();
    }

    @Override
    public ISoundModel createSoundModel() {
        return new SoundModel();
    }

    @Override
    public IRankActivityModel createRankActivityModel() {
        // Rank activity and activity create models are separate kinds with their own classes.
        return new RankActivityModel();
    }

    @Override
    public IActivityCreateModel createActivityCreateModel() {
        return new ActivityCreateModel();
    }
}
