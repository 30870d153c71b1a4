/*
 * Collects a feedback text and up to three pictures, then sends them to the server. mImages is
 * shared with FeedBackGridAdapter. A null entry stands for the "add" cell, and tapping it opens a
 * CommonBottomDialog whose onCamera or onAlbum starts a picture request. The result returns
 * through onActivityResult, is shrunk by Luban, and mCompressListener inserts it into the list. On
 * commit, the button is disabled and uploadImages sends any pictures first. commitFeedback then
 * posts the text with the returned tokens. Success finishes the activity, and any failure goes
 * through onCommitFailed, which enables the button again.
 */
package com.alvirix.cloud.app.mine.feedback;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.mine.feedback.lubancompress.Luban;
import com.alvirix.cloud.app.mine.feedback.lubancompress.OnCompressListener;
import com.alvirix.cloud.app.model.FeedBackModel;
import com.alvirix.cloud.app.model.UploadFilesModel;
import com.alvirix.cloud.app.utils.FileUtils;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.widget.CommonBottomDialog;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 意见反馈: a text and up to three pictures (camera or album, shrunk before upload). The
 * pictures are uploaded first, then the feedback with their file tokens.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
        FeedBackGridAdapter.OnItemClickListener, CommonBottomDialog.CallBack {
    /**
     * Also used as the grid's span count, so all pictures and the add cell fit in one row.
     */
    private static final int MAX_IMAGES = 3;
    /**
     * The two request codes tell onActivityResult whether the picture came from the camera or from
     * the album.
     */
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_ALBUM = 11;

    private EditText mContentFeedBackEt;
    private ShadowBtnView mCommitFeedBackSbv;
    /** the pictures chosen, and a null entry for the "add" slot while there is room */
    private final List<File> mImages = new ArrayList<>();
    private FeedBackGridAdapter mAdapter;
    /** where the camera writes the photo being taken */
    private File mPhoto;

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initView() {
        findViewById(R.id.mBackToolBarIv).setOnClickListener(this);
        mContentFeedBackEt = (EditText) findViewById(R.id.mContentFeedBackEt);
        mCommitFeedBackSbv = (ShadowBtnView) findViewById(R.id.mCommitFeedBackSbv);
        mCommitFeedBackSbv.setOnClickListener(this);
        RecyclerView imagesRv = (RecyclerView) findViewById(R.id.mImgFeedBackRv);
        imagesRv.setLayoutManager(new GridLayoutManager(this, MAX_IMAGES));
        // Starts with only the add cell. onSuccess and onItemDelImageClick keep exactly one null
        // in the list while there is room.
        mImages.add(null);
        mAdapter = new FeedBackGridAdapter(this, mImages);
        mAdapter.setOnItemClickListener(this);
        imagesRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackToolBarIv:
                finish();
                break;
            case R.id.mCommitFeedBackSbv:
                // The text is trimmed, so input made only of spaces counts as empty and nothing is
                // sent.
                String content = mContentFeedBackEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                } else {
                    showLoadingDialog(true);
                    // The button stays disabled until onCommitFailed or finish(), which blocks a
                    // second submit while requests are in flight.
                    mCommitFeedBackSbv.setEnabled(false);
                    uploadImages(content);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the null add cell opens the picker. Tapping a picture does nothing.
        if (mImages.get(position) == null) {
            CommonBottomDialog dialog = new CommonBottomDialog();
            dialog.setCallBack(this);
            dialog.show(getFragmentManager(), "fg");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemDelImageClick(View view, int position) {
        // Removing a picture always frees room, so the add cell comes back if it was gone. For
        // example, [a, b, c] minus index 1 becomes [a, c, null].
        mImages.remove(position);
        if (!mImages.contains(null)) {
            mImages.add(null);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCamera() {
        // The file is kept in mPhoto because the camera result carries no path. onActivityResult
        // reads mPhoto back.
        mPhoto = FileUtils.getInstance().newPhotoFile(this, "feedback");
        startActivityForResult(FileUtils.getInstance().takePhotoIntent(this, mPhoto), REQUEST_CAMERA);
    }

    @Override
    public void onAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album request changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera case uses the photo file prepared in onCamera. The album case replaces it
        // with a copy of the picked picture.
        File picture = mPhoto;
        if (requestCode == REQUEST_ALBUM) {
            try {
                picture = FileUtils.getInstance().copyAlbumPicture(this, data, "feedback");
            } catch (IOException e) {
                showToast("图片读取失败,请重试");
                return;
            }
        }
        // Compression runs off the main thread. The shrunk file reaches mCompressListener on the
        // main thread.
        Luban.with(this).load(picture).setCompressListener(mCompressListener).launch();
    }

    /** A shrunk picture takes the place before the "add" slot, which goes once there are three. */
    private final OnCompressListener mCompressListener = new OnCompressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(File file) {
            // Inserts before the last entry, which is the add cell. For example, [a, b, null]
            // becomes [a, b, c, null], which has size 4, more than 3, so the null is removed,
            // leaving [a, b, c].
            mImages.add(mImages.size() - 1, file);
            if (mImages.size() > MAX_IMAGES) {
                mImages.remove(null);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            showToast("图片压缩失败,请重试");
        }
    };

    private void uploadImages(final String content) {
        // Works on a copy so the add cell can be dropped without touching the adapter's list. With
        // no pictures, the feedback is sent with an empty images value.
        List<File> files = new ArrayList<>(mImages);
        files.remove(null);
        if (files.isEmpty()) {
            commitFeedback(content, "");
            return;
        }
        PostFormBuilder post = OkHttpUtils.post().url(UrlConstant.UPLOAD_FILES);
        // Every picture is added under the same "files" form field, so all of them go in one
        // request.
        post.addParams("token", SPUtils.getShareString("token"));
        post.addParams("src", "frontend.issue.add");
        for (File file : files) {
            post.addFile("files", file.getName(), file);
        }
        post.build().execute(new GenericsCallback<UploadFilesModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                onCommitFailed("网络错误,稍后重试");
            }

            @Override
            public void onResponse(UploadFilesModel response, int id) {
                if (response != null && response.isSuccess()) {
                    // The file tokens are joined with commas into the single images value, for
                    // example "t1,t2".
                    commitFeedback(content, TextUtils.join(",", response.getData().getFileTokens()));
                } else {
                    onCommitFailed(response == null ? "网络错误,稍后重试" : response.getError().getMessage());
                }
            }
        });
    }

    /**
     * Called only after the pictures are uploaded, or directly when there are none. The loading
     * dialog is dismissed on success here, or in onCommitFailed otherwise.
     */
    private void commitFeedback(String content, String images) {
        OkHttpUtils.post().url(UrlConstant.USER_FEEDBACK)
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("content", content)
                .addParams("images", images)
                .build()
                .execute(new GenericsCallback<FeedBackModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onCommitFailed("网络错误,稍后重试");
                    }

                    @Override
                    public void onResponse(FeedBackModel response, int id) {
                        if (response != null && response.isSuccess()) {
                            showLoadingDialog(false);
                            showToast("提交成功,感谢您的反馈");
                            finish();
                        } else {
                            onCommitFailed(response == null ? "网络错误,稍后重试" : response.getError().getMessage());
                        }
                    }
                });
    }

    /**
     * Undoes what onClick set up before sending: it hides the loading dialog and enables the
     * button again, so the user can retry.
     */
    private void onCommitFailed(String msg) {
        showLoadingDialog(false);
        mCommitFeedBackSbv.setEnabled(true);
        showToast(msg);
    }
}
