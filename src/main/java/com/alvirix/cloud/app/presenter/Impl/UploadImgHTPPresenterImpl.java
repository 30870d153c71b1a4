/*
 * Presenter that uploads one image file and then attaches it to a task, using two chained
 * requests. uploadImg posts the file as a multipart form with the stored token. On success, the
 * first returned file token goes to submitHTPImgToken, which posts it together with the task id.
 * The view receives one onUploadImg result from whichever step ends the chain: failure from either
 * request, or success only after both succeed.
 */
package com.alvirix.cloud.app.presenter.Impl;

import com.alvirix.cloud.app.model.HTPImgSubmitModel;
import com.alvirix.cloud.app.model.UploadFilesModel;
import com.alvirix.cloud.app.presenter.IUploadImgHTPPresenter;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.IUploadImgHTPView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;

import okhttp3.Call;

public class UploadImgHTPPresenterImpl implements IUploadImgHTPPresenter {
    private IUploadImgHTPView mIView;

    public UploadImgHTPPresenterImpl(IUploadImgHTPView iView) {
        this.mIView = iView;
    }

    @Override
    public void uploadImg(final String taskID, File imgFile) {
        // A null file fails at once, without any network call.
        if (imgFile == null) {
            mIView.onUploadImg(false, "图片有误,请重试");
        } else {
            PostFormBuilder post = OkHttpUtils.post()
                    .url("https://cloud-api.appvendor.example/upload/v3/file.upload");
            post.addParams("token", SPUtils.getShareString("token"));
            post.addParams("src", "frontend.test.update");
            // The file is sent under the form field "files", with the file's own name as its
            // filename.
            post.addFile("files", imgFile.getName(), imgFile);
            // Connect, write and read each allow 10000 ms (10 seconds). A phase that stalls longer
            // than that ends in onError.
            post.build()
                    .connTimeOut(10000)
                    .writeTimeOut(10000)
                    .readTimeOut(10000)
                    .execute(new GenericsCallback<UploadFilesModel>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mIView.onUploadImg(false, "网络错误,稍后重试");
                        }

                        @Override
                        public void onResponse(UploadFilesModel response, int id) {
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // Only one file was sent, so the token at index 0 is the one
                                    // submitted. The view hears nothing yet, because its result
                                    // comes from the second request.
                                    submitHTPImgToken(taskID, response.getData().getFileTokens().get(0));
                                } else {
                                    // A server-side failure passes the server's own error message
                                    // to the view.
                                    mIView.onUploadImg(false, response.getError().getMessage());
                                }
                            } else {
                                mIView.onUploadImg(false, "网络错误,稍后重试");
                            }
                        }
                    });
        }
    }

    private void submitHTPImgToken(final String taskID, String imgToken) {
        // taskID is sent as activityId, and step and duration are fixed at SCENE and 0.
        OkHttpUtils.post().url("https://cloud-api.appvendor.example/test/v3/htp.image.submit")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("activityId", taskID)
                .addParams("step", "SCENE")
                .addParams("duration", "0")
                .addParams("imageToken", imgToken)
                .build()
                .execute(new GenericsCallback<HTPImgSubmitModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mIView.onUploadImg(false, "网络出错");
                    }

                    @Override
                    public void onResponse(HTPImgSubmitModel response, int id) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Success is reported only here, after both the upload and the
                                // submit have succeeded.
                                mIView.onUploadImg(true, "图片上传成功");
                            } else {
                                mIView.onUploadImg(false, response.getError().getMessage());
                            }
                        } else {
                            mIView.onUploadImg(false, "网络出错");
                        }
                    }
                });
    }
}
