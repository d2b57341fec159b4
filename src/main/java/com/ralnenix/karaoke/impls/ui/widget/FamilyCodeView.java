package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IFamilyCodeView;

/**
 * A family's QR card: the family name above a QR code of the family's page address.
 */
public class FamilyCodeView extends UILinearLayout implements IFamilyCodeView {
    private final UITextView nameView;
    private final QrCodeView codeView;

    public FamilyCodeView(Context context) {
        super(context);
        setVertical(true);
        setGravity(Gravity.CENTER_HORIZONTAL);
        nameView = new UITextView(context);
        nameView.setTextColor(0xFF333333);
        addChild(nameView, 0, Gravity.CENTER_HORIZONTAL);
        codeView = new QrCodeView(context);
        // CodeView takes all the room it is given and draws a square as tall as itself
        codeView.setSize(720, 720);
        codeView.setCodeColor(0xFF000000);
        addChild(codeView, 0, Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void setFamilyInfo(IFamilyAllInfoModel model) {
        nameView.setText(model.getName());
        codeView.setContent(model.getGroupUrl());
    }

    @Override
    public QrCodeView getCodeWidget() {
        return codeView;
    }
}
