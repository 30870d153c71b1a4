package com.alvirix.cloud.app.presenter;

import com.alvirix.cloud.app.model.http.MsgSearchContactModel;

public interface SearchViewContactPresenter {
    /**
     * Search with a text hint and a page number; clicks pass back a result bean.
     */
    void searchContact(String searchHint,int page);

    void itemClick(MsgSearchContactModel.DataBean dataEntity);
}
