/*
 * Lets the user pick a scene picture for a task, upload it, and then hands control to the crop
 * step. A tap on the preview or on the choose text opens a bottom dialog. Its camera or album
 * callback starts an activity for result. onActivityResult turns that result into a local file in
 * mScene, shows it scaled to the preview and enables the upload button. The upload button disables
 * itself and passes the task id and mScene to the presenter. The presenter's onUploadImg reply
 * either asks the host activity for the "cropFragHTP" step or re-enables the button for another
 * try.
 */
package com.alvirix.cloud.app.view.Impl.HTP;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.presenter.IUploadImgHTPPresenter;
import com.alvirix.cloud.app.presenter.Impl.UploadImgHTPPresenterImpl;
import com.alvirix.cloud.app.utils.BitmapUtils;
import com.alvirix.cloud.app.utils.FileUtils;
import com.alvirix.cloud.app.utils.OnFragmentInteractionListener;
import com.alvirix.cloud.app.view.IChooseImgHTP;
import com.alvirix.cloud.app.view.IUploadImgHTPView;
import com.alvirix.cloud.app.widget.CommonBottomDialog;
import com.alvirix.cloud.app.widget.ShadowBtnView;

import java.io.File;
import java.io.IOException;

/**
 * 上传画作: the user photographs the drawing or picks it from the album, sees it, and uploads it
 * as the test's scene; then the crop step follows.
 */
public class UploadImgHTPFragment extends HtpBaseFragment implements IUploadImgHTPView, IChooseImgHTP,
        CommonBottomDialog.CallBack, View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the album result apart from the camera result;
     * any other code with RESULT_OK is handled like the camera path, because picture starts as
     * mPhoto.
     */
    private static final int REQUEST_CAMERA = 20;
    private static final int REQUEST_ALBUM = 21;
    private String mTaskID;
    private IUploadImgHTPPresenter mPresenter;
    private ImageView mPreviewUploadHTPIv;
    private ShadowBtnView mUploadHTPSbv;
    /**
     * mPhoto is the file the camera writes into and is set before the camera starts; mScene is the
     * picture the upload sends and is set only after a successful camera or album result.
     */
    private File mPhoto;
    private File mScene;

    /**
     * The task id goes under "param1", which onCreate reads back, so the two keys must stay the
     * same.
     */
    public static UploadImgHTPFragment newInstance(String taskID, String param2) {
        UploadImgHTPFragment fragment = new UploadImgHTPFragment();
        Bundle args = new Bundle();
        args.putString("param1", taskID);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskID = getArguments().getString("param1");
        mPresenter = new UploadImgHTPPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_img_htp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPreviewUploadHTPIv = (ImageView) view.findViewById(R.id.mPreviewUploadHTPIv);
        mUploadHTPSbv = (ShadowBtnView) view.findViewById(R.id.mUploadHTPSbv);
        mPreviewUploadHTPIv.setOnClickListener(this);
        view.findViewById(R.id.mChooseUploadHTPTv).setOnClickListener(this);
        mUploadHTPSbv.setOnClickListener(this);
        // The button stays disabled until onActivityResult has a picture, so a tap cannot reach
        // uploadImg before mScene is set.
        mUploadHTPSbv.setButtonEnable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mUploadHTPSbv) {
            showFragLoadingView(getActivity(), true);
            // Disabled during the upload so a second tap cannot start another one; onUploadImg
            // re-enables it only on failure.
            mUploadHTPSbv.setButtonEnable(false);
            mPresenter.uploadImg(mTaskID, mScene);
        } else {
            // Both the preview image and the choose text come here, so tapping the preview also
            // lets the user pick again.
            onChooseImg();
        }
    }

    @Override
    public void onChooseImg() {
        CommonBottomDialog dialog = new CommonBottomDialog();
        dialog.setCallBack(this);
        dialog.show(getFragmentManager(), "fg");
    }

    @Override
    public void onCamera() {
        // The camera path never reads the result intent, only this file, so the file has to be
        // made before the camera starts.
        mPhoto = FileUtils.getInstance().newPhotoFile(getActivity(), "htp_scene");
        startActivityForResult(FileUtils.getInstance().takePhotoIntent(getActivity(), mPhoto), REQUEST_CAMERA);
    }

    @Override
    public void onAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick changes nothing: the earlier preview, mScene and button state
        // stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File picture = mPhoto;
        if (requestCode == REQUEST_ALBUM) {
            try {
                // On an IOException the user sees a toast and the previously chosen picture stays
                // selected.
                picture = FileUtils.getInstance().copyAlbumPicture(getActivity(), data, "htp_scene");
            } catch (IOException e) {
                showToast("图片读取失败,请重试");
                return;
            }
        }
        mScene = picture;
        // Passes the preview's current width and height to the decoder as the target size.
        mPreviewUploadHTPIv.setImageBitmap(BitmapUtils.decodeUri(getActivity(), Uri.fromFile(picture),
                mPreviewUploadHTPIv.getWidth(), mPreviewUploadHTPIv.getHeight()));
        mUploadHTPSbv.setButtonEnable(true);
    }

    @Override
    public void onUploadImg(boolean success, String imgUrl) {
        showFragLoadingView(getActivity(), false);
        showToast(imgUrl);
        // On success the task id goes to the host activity, which must implement
        // OnFragmentInteractionListener. On failure only the button comes back, so the same
        // picture can be sent again.
        if (success) {
            Bundle bundle = new Bundle();
            bundle.putString("taskID", mTaskID);
            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(Uri.parse("cropFragHTP"), bundle);
        } else {
            mUploadHTPSbv.setButtonEnable(true);
        }
    }
}
