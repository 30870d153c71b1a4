/*
 * Keeps a reference to the view passed to its constructor and adds no requests or other behaviour.
 */
package com.alvirix.cloud.app.presenter.Impl;

import com.alvirix.cloud.app.presenter.IHTPPresenter;
import com.alvirix.cloud.app.view.IHTPView;

public class HTPPresenterImpl implements IHTPPresenter {
    private IHTPView mIHTPView;

    public HTPPresenterImpl(IHTPView htpView) {
        this.mIHTPView = htpView;
    }
}
