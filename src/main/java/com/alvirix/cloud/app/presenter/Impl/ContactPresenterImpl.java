/*
 * Loads the contact groups from the message service over HTTP and hands them to the contact view.
 * initContact posts the stored token, and the callback runs later. On success the response data is
 * copied into the shared mContactListModel, and onNetResult splits the groups into parallel name
 * and type arrays for tabs. A network failure or an unsuccessful reply reports false with null
 * arrays but still passes the model.
 */
package com.alvirix.cloud.app.presenter.Impl;

import android.util.Log;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.model.http.MsgSearchContactModel;
import com.alvirix.cloud.app.presenter.ContactPresenter;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.IContactView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ContactPresenterImpl implements ContactPresenter {

    /**
     * Tab titles and fragment types are parallel arrays, so index i of each comes from the same
     * group; both are rebuilt on every successful load.
     */
    private String[] mTabIndectors;
    private String[] mFragType;

    private IContactView mContactView;

    public ContactPresenterImpl(IContactView contactView) {
        mContactView = contactView;
    }

    private ArrayList<MsgSearchContactModel.DataBean> childList = new ArrayList<>();
    private MsgContactListModel mContactListModel = new MsgContactListModel();


    @Override
    public void initContact() {

        // The request is asynchronous, so initContact returns before the view receives any result.
        OkHttpUtils.post().url("https://api.chat-service.example/message/v3/users.get")
                .addParams("token", SPUtils.getShareString("token"))
                .build()
                .execute(new GenericsCallback<MsgContactListModel>(new JsonGenericsSerializator()) {
                           @Override
                           public void onError(Call call, Exception e, int id) {
                               // Network errors are logged in debug builds and reported to the view.
                               if (UrlConstant.DEBUG) {
                                   Log.d(Constants.TAG, "onError: " + e.toString());
                               }
                               mContactView.onInitContact(false, null, null, mContactListModel);
                           }


                           @Override
                           public void onResponse(MsgContactListModel response, int id) {
                               // A null or unsuccessful response is handled like a network error,
                               // and the model keeps whatever data it held before.
                               if (response != null && response.isSuccess()) {
                                   mContactListModel.setData(response.getData());
                                   onNetResult();
                               } else {
                                   mContactView.onInitContact(false, null, null, mContactListModel);
                               }
                           }
                       }

                );
    }

    //网络拉取联系人列表结果
    private void onNetResult() {
        // The array length follows the group count just stored; for example, three groups give two
        // arrays of length three, filled in list order.
        int size = mContactListModel.getData().size();
        mTabIndectors = new String[size];
        mFragType = new String[size];
        for (int i = 0; i < size; i++) {
            MsgContactListModel.DataBean dataEntity = mContactListModel.getData().get(i);
            mTabIndectors[i] = dataEntity.getName();
            mFragType[i] = dataEntity.getType();
        }

        // Success passes the arrays together with the model, so the view can match each tab to its
        // group by index.
        mContactView.onInitContact(true, mTabIndectors, mFragType, mContactListModel);
    }
}
