/*
 * View that shows a family's information and exposes the QR code widget, so callers can fill the
 * code separately.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.impls.ui.widget.QrCodeView;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IFamilyCodeView extends IUIViewBase {

    /**
     * Fills the view from the family's full information model.
     */
    void setFamilyInfo(IFamilyAllInfoModel model);

    /**
     * 获取二维码控件
     */
    QrCodeView getCodeWidget();

}
