package com.alvirix.cloud.app.presenter;

import com.alvirix.cloud.app.model.http.MsgSearchContactModel;

public interface SearchViewContactPresenter {
    /**
     * Search with a text hint and an int type; clicks pass back a result bean.
     */
    void searchContact(String searchHint,int type);

    void itemClick(MsgSearchContactModel.DataBean dataEntity);
}
