/*
 * Loads privacy settings into a static result shared by all instances and sends single-setting
 * updates to several business services, reporting each outcome to a listener as success or error.
 * init starts the load, and its callbacks report to the listener stored by loadPrivacyAll. That
 * call should come before the load completes; otherwise the result is only cached. Some update
 * methods take their own listener, while togglePrivacy, setPrivacyOption and getPrivacyStatus
 * report to the stored one. After a successful update, most methods write the new value into the
 * cached result, so those methods depend on the initial load having completed.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserBusiness;
import com.ralnenix.karaoke.interfaces.controller.IPrivacySettingController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class PrivacySettingControllerImpl implements IPrivacySettingController {
/**
 * Holds the user business used by the load so release can cancel it; stays null until init runs.
 */
IBaseBusiness business;
    IPrivacySettingListener listener;
   /**
    * Static, so the cached settings outlive this controller and are shared by every instance. It
    * is assigned only when the initial load completes; after that, update callbacks change it in
    * place through its setters.
    */
   public static IPrivacyResult privacyResult;

    @Override
    public IPrivacyResult getPrivacyResult() {
        // Returns the cached result, or null while no load has completed.
        if(privacyResult!=null)
        return privacyResult;
        return null;
    }

    @Override
    public void init() {
       loadPrivacySettings();
    }

    @Override
    public void release() {
        // Cancels the user-business request if init started one; does nothing if init never ran.
        if (business!=null)
            business.cancel();
    }

    @Override
    public void loadPrivacyAll(IPrivacySettingListener listener) {
        // Only stores the listener and starts no load. The stored listener also receives the
        // results of togglePrivacy, setPrivacyOption and getPrivacyStatus.
        this.listener=listener;
    }
    private void loadPrivacySettings() {
        // The reference is kept before the call so release can cancel this request.
        business = KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness();
      ((IUserBusiness)business).getPrivacy(new IBusinessListener() {
          @Override
          public void onLoading(Object sid) {

          }

          @Override
          public void onLoadFailed(IDataSourceError error, Object sid) {
              if (listener!=null)
              listener.onPrivacyError(error);
          }

          @Override
          public void onLoadComplete(Object data, Object sid) {
              // Caches the result before notifying, so getPrivacyResult returns it even when no
              // listener is set.
              privacyResult=(IPrivacyResult)data;
              if(listener!=null)
                  listener.onPrivacySuccess((IPrivacyResult)data);
          }
      },null);
      }

    @Override
    public void updatePrivacy(int option, final IPrivacySettingListener listener) {

        // Sends the option as given and reports to the listener argument; the cached result is not
        // touched on this path.
        BusinessProvider.getPrivacyBusiness().setDownloadSetting(option, new IBusinessListener() {
            @Override
            public void onLoading(Object sid) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sid) {
                if (listener!=null)
                listener.onPrivacyError(error);
            }

            @Override
            public void onLoadComplete(Object data, Object sid) {
                if (listener!=null)
                listener.onPrivacySuccess((IBaseBusinessResult) data);
            }
        }, null);

    }

    @Override
    public void togglePrivacy(int type) {
        // Sends the value 1 for the chosen setting: type 2 goes to the create-activity option and
        // type 4 to the room invite setting; any other type sends nothing. setPrivacyOption uses 0
        // and getPrivacyStatus uses 2 in the same way.
        if (type==2) {
            BusinessProvider.getCheckCreateActivityBusiness().setCreateActivityOption(1, new IBusinessListener() {
                @Override
                public void onLoading(Object sid) {

                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object sid) {
                    listener.onPrivacyError(error);
                }

                @Override
                public void onLoadComplete(Object data, Object sid) {
                    // Writes the value just sent into the cached result, so later reads see it
                    // without another load.
                    privacyResult.setActivityInviteRange(1);
                    listener.onPrivacySuccess((IBaseBusinessResult) data);
                }
            }, 0);
        }else if(type==4){
            BusinessProvider.getLiveBusiness().roomInviteSetting(1, new IBusinessListener() {
                @Override
                public void onLoading(Object sid) {

                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object sid) {
                    listener.onPrivacyError(error);
                }

                @Override
                public void onLoadComplete(Object data, Object sid) {
                    privacyResult.setRoomRange(1);
                    listener.onPrivacySuccess((BaseBusinessResult) data);
                }
            }, 0);
        }
    }

    @Override
    public void savePrivacy(boolean isPublic,final IPrivacySettingListener listener) {

        // The flag is inverted into the request value: isPublic true sends 0 and false sends 1.
        // The same value is written to the cached result on success.
        BusinessProvider.getLiveBusiness().showPointSeting(!isPublic?1:0, new IBusinessListener() {
            @Override
            public void onLoading(Object sid) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sid) {
                listener.onPrivacyError(error);
            }

            @Override
            public void onLoadComplete(Object data, Object sid) {
                privacyResult.setShowPointRange(!isPublic?1:0);
                listener.onPrivacySuccess((IBaseBusinessResult) data);
            }
        }, "");
    }

    @Override
    public void setPrivacyListener(final IPrivacySettingListener listener) {
        // Sends a clearPoint request and reports its outcome to the listener argument. That
        // listener is not stored, and the cached result is not changed.
        BusinessProvider.getPrivacyBusiness().clearPoint(new IBusinessListener() {
            @Override
            public void onLoading(Object sid) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sid) {
                if (listener!=null)
                listener.onPrivacyError(error);
            }

            @Override
            public void onLoadComplete(Object data, Object sid) {
                if (listener != null)
                listener.onPrivacySuccess((IBaseBusinessResult) data);
            }
        }, "");


    }

    @Override
    public void togglePrivacyWithListener(int option,  final IPrivacySettingListener listener) {
        // Sends the option to setShowGiftSetting as given and reports to the listener argument;
        // the cached result is not updated on this path.
        BusinessProvider.getPrivacyBusiness().setShowGiftSetting(option, new IBusinessListener() {
            @Override
            public void onLoading(Object sid) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sid) {
                if(listener!=null)
                listener.onPrivacyError(error);
            }

            @Override
            public void onLoadComplete(Object data, Object sid) {
                if(listener!=null)
                listener.onPrivacySuccess((IBaseBusinessResult) data);

            }
        }, null);
    }

    @Override
    public void setPrivacyOptionWithListener(final int option,final IPrivacySettingListener listener) {
        // Sends option as the letter setting; on success the same option is written to the cached
        // result before the optional listener is told.
        BusinessProvider.getPrivacyBusiness().setLetterSetting(option, new IBusinessListener() {
            @Override
            public void onLoading(Object sid) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sid) {
                if(listener!=null)
                listener.onPrivacyError(error);
            }

            @Override
            public void onLoadComplete(Object data, Object sid) {
               privacyResult.setLetterRange(option);
                if (listener!=null)
                listener.onPrivacySuccess((IBaseBusinessResult) data);
            }
        }, "");
    }

    @Override
    public void loadPrivacyStatus(final int option,final IPrivacySettingListener listener) {
        // Sends option as the comment setting rather than reading a status. On success, option is
        // stored as the cached comment range and then reported to the optional listener.
        BusinessProvider.getPrivacyBusiness().setCommentSetting(option, new IBusinessListener() {
            @Override
            public void onLoading(Object sid) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object sid) {
                if(listener!=null)
                listener.onPrivacyError(error);
            }

            @Override
            public void onLoadComplete(Object data, Object sid) {
               privacyResult.setCommentRange(option);
                if (listener!=null)
                listener.onPrivacySuccess((IBaseBusinessResult) data);
            }
        }, "");
    }
    @Override
    public void setPrivacyOption(int type) {
        // The value-0 counterpart of togglePrivacy; types other than 2 and 4 send nothing.
        if (type==2) {
            BusinessProvider.getCheckCreateActivityBusiness().setCreateActivityOption(0, new IBusinessListener() {
                @Override
                public void onLoading(Object sid) {

                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object sid) {
                    listener.onPrivacyError(error);
                }

                @Override
                public void onLoadComplete(Object data, Object sid) {
                    privacyResult.setActivityInviteRange(0);
                    listener.onPrivacySuccess((IBaseBusinessResult) data);
                }
            }, 0);
        }else if(type==4){
            BusinessProvider.getLiveBusiness().roomInviteSetting(0, new IBusinessListener() {
                @Override
                public void onLoading(Object sid) {

                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object sid) {
                    listener.onPrivacyError(error);
                }

                @Override
                public void onLoadComplete(Object data, Object sid) {
                    privacyResult.setRoomRange(0);
                    listener.onPrivacySuccess((BaseBusinessResult) data);
                }
            }, 0);
        }
    }

    @Override
    public void getPrivacyStatus(int type) {
        // Sends value 2 for the chosen setting, as togglePrivacy sends 1, and stores 2 in the
        // cached result on success; nothing is read back.
        if (type==2) {
            BusinessProvider.getCheckCreateActivityBusiness().setCreateActivityOption(2, new IBusinessListener() {
                @Override
                public void onLoading(Object sid) {

                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object sid) {
                    listener.onPrivacyError(error);
                }

                @Override
                public void onLoadComplete(Object data, Object sid) {
                    privacyResult.setActivityInviteRange(2);

                    listener.onPrivacySuccess((IBaseBusinessResult) data);

                }
            }, 0);
        }else if(type==4){
            BusinessProvider.getLiveBusiness().roomInviteSetting(2, new IBusinessListener() {
                @Override
                public void onLoading(Object sid) {

                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object sid) {
                    listener.onPrivacyError(error);
                }

                @Override
                public void onLoadComplete(Object data, Object sid) {
                    privacyResult.setRoomRange(2);
                    listener.onPrivacySuccess((BaseBusinessResult) data);
                }
            }, 0);
        }
    }
}
