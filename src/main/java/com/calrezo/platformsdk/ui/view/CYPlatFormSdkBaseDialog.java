package com.calrezo.platformsdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calrezo.platformsdk.view.presenter.CYPlatFormSdkBasePresenter;

/**
 * A dialog with the given theme that creates its presenter when it is first created.
 */
public abstract class CYPlatFormSdkBaseDialog<V, P extends CYPlatFormSdkBasePresenter<V>> extends Dialog {
    public CYPlatFormSdkBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    protected abstract P createPresenter();
}
