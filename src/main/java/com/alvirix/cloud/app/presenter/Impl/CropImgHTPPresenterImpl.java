/*
 * Loads and submits one drawing step of a picture task through a view that must be a
 * CropImgHTPFragment, since its activity is used to reach local files. loadImg fetches the task's
 * scene image URL, then saveHTPSceneImg downloads the bitmap, stores it locally and hands the file
 * URI to the view. uploadImg picks the cropped file for the current step and uploads it; on
 * success it passes the returned file token to submitHTPImgToken, which records the step and its
 * duration. commitSkipTime records the step with an empty image token. Both submit paths share
 * mOldTime through getDiffTime, so each duration runs from the previous submit of either kind, or
 * from construction.
 */
package com.alvirix.cloud.app.presenter.Impl;

import android.graphics.Bitmap;
import android.util.Log;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.model.HTPImgSubmitModel;
import com.alvirix.cloud.app.model.HTPServerImgModel;
import com.alvirix.cloud.app.model.UploadFilesModel;
import com.alvirix.cloud.app.presenter.ICropImgHTPPresenter;
import com.alvirix.cloud.app.utils.FileUtils;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.ICropImgHTPView;
import com.alvirix.cloud.app.view.Impl.HTP.CropImgHTPFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class CropImgHTPPresenterImpl implements ICropImgHTPPresenter {
    private ICropImgHTPView mIView;
    /**
     * Set at construction and reset by every getDiffTime call, so each reported duration covers
     * only the time since the last submit.
     */
    private double mOldTime = System.currentTimeMillis();    //用于记录开始画图的时间

    public CropImgHTPPresenterImpl(ICropImgHTPView view) {
        this.mIView = view;
    }

    @Override
    public void loadImg(String taskID) {
        // Sends the token from shared preferences; every failure, including a null or unsuccessful
        // body, reaches the view as onLoadImg with false and a message.
        OkHttpUtils.post()
                .url("https://api.service.example/test/v3/htp.image.get")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("id", taskID)
                .build()
                .connTimeOut(5000)
                .writeTimeOut(5000)
                .readTimeOut(5000)
                .execute(new GenericsCallback<HTPServerImgModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mIView.onLoadImg(false, "网络出错");
                    }

                    @Override
                    public void onResponse(HTPServerImgModel response, int id) {
                        if (response != null) {
                            // Success does not notify the view yet; the view hears back only after
                            // the download in saveHTPSceneImg ends.
                            if (response.isSuccess()) {
                                //下载并保存返回的场景图片
                                saveHTPSceneImg(response.getData().getSCENE());
                            } else {
                                mIView.onLoadImg(false, response.getError().getMessage());
                            }
                        } else {
                            mIView.onLoadImg(false, "网络出错");
                        }
                    }
                });
    }

    private void saveHTPSceneImg(String imgUrl) {
        OkHttpUtils.get().url(imgUrl).build()
                .connTimeOut(5000)
                .writeTimeOut(5000)
                .readTimeOut(5000)
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mIView.onLoadImg(false, "网络出错");
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        if (response != null) {
                            // The cast requires the view to be a CropImgHTPFragment; the bitmap is
                            // written under "CroppedScene", and the returned path gets the file
                            // scheme prefix so the view can load it as a URI.
                            String sceneImgPath = FileUtils.getInstance().saveBitmap2Dir(((CropImgHTPFragment) mIView).getActivity(), response, "CroppedScene");
                            mIView.onLoadImg(true, "file://" + sceneImgPath);
                        } else {
                            mIView.onLoadImg(false, "网络出错");
                        }
                    }
                });
    }

    @Override
    public void uploadImg(final String taskID) {
        // Lists the files cached under "Cropped"; a usable name carries its step number between
        // the first "-" and the first ".".
        List<File> croppedFiles = FileUtils.getInstance().getCacheFiles(((CropImgHTPFragment) mIView).getActivity(), "Cropped");
        File readyUploadFile = null;
        for (int i = 0; i < croppedFiles.size(); i++) {
            String fileName = croppedFiles.get(i).getName();
            if (fileName.contains("-")) {
                // For a name like "crop-2.png" this parses "2"; if that text is not an integer,
                // Integer.valueOf throws and the method ends before any request is made.
                Integer cropIndex = Integer.valueOf(fileName.substring(fileName.indexOf("-") + 1, fileName.indexOf(".")));
                // Only the first file whose number equals the current step is taken; names without
                // "-" are skipped.
                if (Constants.HTP_CROP_NAME == cropIndex) {
                    readyUploadFile = croppedFiles.get(i);
                    break;
                }
            }
        }
        // With no matching file nothing is sent and the view gets the failure at once.
        if (readyUploadFile == null) {
            mIView.onUploadImg(false, "图片有误,请重试");
        } else {
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://api.service.example/upload/v3/file.upload");
            post.addParams("token", SPUtils.getShareString("token"));
            post.addParams("src", "frontend.test.update");
            //仅上传一个文件
            post.addFile("files", readyUploadFile.getName(), readyUploadFile);
            // The upload uses 10-second timeouts, twice those of the image requests above.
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
                                    //请求submit请求
                                    submitHTPImgToken(taskID, response.getData().getFileTokens().get(0));    //只上传了一个文件,取第一个token
                                } else {
                                    mIView.onUploadImg(false, response.getError().getMessage());
                                }
                            } else {
                                mIView.onUploadImg(false, "网络错误,稍后重试");
                            }
                        }
                    });
        }
    }

    @Override
    public void commitSkipTime(String taskID) {
        // Steps 0, 1 and 2 map to HOUSE, TREE and PERSON; any other value sends an empty step.
        String imgType = "";
        switch (Constants.HTP_CROP_NAME) {
            case 0:
                imgType = "HOUSE";
                break;
            case 1:
                imgType = "TREE";
                break;
            case 2:
                imgType = "PERSON";
                break;
        }

        // No timeouts are set here, so the client's own apply; both callbacks ignore the outcome,
        // so the view is never told, but getDiffTime still resets the timer.
        OkHttpUtils.post()
                .url("https://api.service.example/test/v3/htp.image.submit")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("activityId", taskID)
                .addParams("step", imgType)
                .addParams("duration", "" + getDiffTime())
                .addParams("imageToken", "")
                .build()
                .execute(new GenericsCallback<HTPImgSubmitModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(HTPImgSubmitModel response, int id) {
                    }
                });
    }

    private void submitHTPImgToken(String taskID, String imgToken) {
        // Same mapping as in commitSkipTime, so the two must change together.
        String imgType = "";
        switch (Constants.HTP_CROP_NAME) {
            case 0:
                imgType = "HOUSE";
                break;
            case 1:
                imgType = "TREE";
                break;
            case 2:
                imgType = "PERSON";
                break;
        }

        // Last request of the uploadImg chain; every outcome, success included, reaches the view
        // through onUploadImg.
        OkHttpUtils.post()
                .url("https://api.service.example/test/v3/htp.image.submit")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("activityId", taskID)
                .addParams("step", imgType)
                .addParams("duration", "" + getDiffTime())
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
                                Log.d("lo->", "CropImgHTPPresenterImpl-onResponse-图片上传成功");
                                mIView.onUploadImg(true, "");
                            } else {
                                mIView.onUploadImg(false, response.getError().getMessage());
                            }
                        } else {
                            mIView.onUploadImg(false, "网络出错");
                        }
                    }
                });
    }

    /**
     * Returns whole seconds since mOldTime, truncated toward zero, and moves mOldTime to now: with
     * mOldTime 10000 and now 13700, (13700 - 10000) / 1000.0 is 3.7 and the cast gives 3.
     */
    private int getDiffTime() {
        double currTime = System.currentTimeMillis();
        int diffTime = (int) ((currTime - mOldTime) / 1000.0);
        mOldTime = currTime;
        return diffTime;
    }
}
