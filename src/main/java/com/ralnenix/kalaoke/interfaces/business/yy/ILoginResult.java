package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYLoginModel;

/**
 * Reply of the YY gateway login.
 */
public interface ILoginResult {

    boolean isSuccess();

    String getMessage();

    IYYLoginModel getLoginModel();
}
