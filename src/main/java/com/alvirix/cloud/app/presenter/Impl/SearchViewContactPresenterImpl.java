package com.alvirix.cloud.app.presenter.Impl;

import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.http.MsgSearchContactModel;
import com.alvirix.cloud.app.model.http.MsgSessionIDModel;
import com.alvirix.cloud.app.presenter.SearchViewContactPresenter;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.ISearchViewContactView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * Searches contacts a page at a time, and opens a chat with the one tapped: its session is the
 * one kept locally, or one the server creates.
 */
public class SearchViewContactPresenterImpl implements SearchViewContactPresenter {
    private final ISearchViewContactView mView;

    public SearchViewContactPresenterImpl(ISearchViewContactView view) {
        mView = view;
    }

    @Override
    public void searchContact(String searchHint, int page) {
        OkHttpUtils.post().url(UrlConstant.MSG_SEARCH_CONTACT)
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("keyword", searchHint)
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new GenericsCallback<MsgSearchContactModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mView.onSearchResult(false, false, new MsgSearchContactModel());
                    }

                    @Override
                    public void onResponse(MsgSearchContactModel response, int id) {
                        if (response == null || !response.isSuccess() || response.getData() == null) {
                            mView.onSearchResult(false, false, new MsgSearchContactModel());
                            return;
                        }
                        MsgSearchContactModel.PagerBean pager = response.getPager();
                        boolean hasNext = pager != null && pager.getPage() * pager.getPageSize() < pager.getTotal();
                        mView.onSearchResult(!response.getData().isEmpty(), hasNext, response);
                    }
                });
    }

    @Override
    public void itemClick(MsgSearchContactModel.DataBean dataEntity) {
        final long targetID = dataEntity.getIndex();
        MsgDBManager.getInstance().addUserProfile(targetID, "", dataEntity.getName(), "", "", "",
                dataEntity.getRole(), dataEntity.getRole(), "", dataEntity.getName(), dataEntity.getUnitName());
        String sessionID = MsgDBManager.getInstance().querySessionIdByTargetID(targetID);
        if (sessionID != null) {
            mView.onItemClick(true, "", targetID, sessionID);
            return;
        }
        OkHttpUtils.post().url(UrlConstant.MSG_CREATE_SESSION)
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("userIds", String.valueOf(targetID))
                .build()
                .execute(new GenericsCallback<MsgSessionIDModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mView.onItemClick(false, "网络错误", targetID, null);
                    }

                    @Override
                    public void onResponse(MsgSessionIDModel response, int id) {
                        if (response != null && response.isSuccess()) {
                            mView.onItemClick(true, "", targetID, response.getData().getSessionId());
                        } else {
                            mView.onItemClick(false, response == null ? "网络错误" : response.getError().getMessage(), targetID, null);
                        }
                    }
                });
    }
}
