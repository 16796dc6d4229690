package com.calrezo.platformsdk.view.presenter;

/**
 * Base of the presenters that CYPlatFormSdkBaseDialog creates for its view type V.
 */
public abstract class CYPlatFormSdkBasePresenter<V> {
}
