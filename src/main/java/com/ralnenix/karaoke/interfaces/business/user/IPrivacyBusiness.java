/*
 * Four setters each send one integer value with a listener typed to the base business result and
 * an extra data object, so their replies carry no added fields.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * The privacy settings calls.
 */
public interface IPrivacyBusiness extends IBaseBusiness {

    void setLetterSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data);

    void setCommentSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data);

    void setDownloadSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data);

    void setShowGiftSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data);

    /**
     * Takes no value, only the listener and data object that the setters also take.
     */
    void clearPoint(IBusinessListener<IBaseBusinessResult> listener, Object data);
}
