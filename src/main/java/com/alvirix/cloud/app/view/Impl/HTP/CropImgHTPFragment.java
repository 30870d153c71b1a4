/*
 * Guides the user through cropping three areas of one loaded drawing in a fixed order, 0, 1 then
 * 2, with the current area kept in the shared static Constants.HTP_CROP_NAME. The presenter loads
 * the image for the task and onLoadImg shows it. Tapping the image starts a square crop that
 * returns through onActivityResult, and confirm uploads through the presenter, with onUploadImg
 * moving to the next area. Skip asks through mCommonDialog, whose confirm callback also advances
 * the area. After area 2 the task ID goes to the host listener, and a media player can play a
 * spoken hint for the current area.
 */
package com.alvirix.cloud.app.view.Impl.HTP;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.presenter.ICropImgHTPPresenter;
import com.alvirix.cloud.app.presenter.Impl.CropImgHTPPresenterImpl;
import com.alvirix.cloud.app.utils.BitmapUtils;
import com.alvirix.cloud.app.utils.DisplayUtil;
import com.alvirix.cloud.app.utils.OnFragmentInteractionListener;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.ICropImgHTPView;
import com.alvirix.cloud.app.widget.CommonDialog;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.alvirix.cloud.app.widget.cropImg.Crop;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CropImgHTPFragment extends HtpBaseFragment implements ICropImgHTPView, View.OnClickListener, CommonDialog.CallBack, IMediaPlayer.OnCompletionListener {
    /**
     * Task ID given to the presenter for loading, uploading and skip reporting, and forwarded to
     * the next screen.
     */
    private String mTaskID;
    private String mParam2;


    private OnFragmentInteractionListener mListener;
    private ICropImgHTPPresenter mPresenter;
    private RelativeLayout mReadyImgFragHTPCropImgRl;
    private ImageView mImgCropFragHTPIv;
    private ShadowBtnView mConfirmCropHTPSbv;
    private ShadowBtnView mSkipCropHTPSbv;
    private TextView mAudioCropFragHTPTv;
    private Uri mImgUri;
    /**
     * Output URI of the most recent successful crop, shown in the preview until showView draws the
     * full image again.
     */
    private Uri mSubmitUri = null;
    /**
     * Skip confirmation dialog, built in onCreateView with type 0; showView sets its text for the
     * current area, and this fragment is its callback.
     */
    private CommonDialog mCommonDialog;
    /**
     * Notice dialog built anew on each image tap, before the crop starts, so onActivityResult can
     * fill it in and show it.
     */
    private CommonDialog mCropImgDialog;
    private LinearLayout mAudioFragHTPCropLl;
    private ImageView mIconAudioFragHTPIv;
    /**
     * Hint audio for the current area, chosen in showView; it stays empty until the first
     * showView, so the audio button does nothing before the image loads.
     */
    private String audioUrl;
    private final String houseAudioUrl = "https://cdn.app.example/htpaudio/mp4/htpcut/app-fangzi.mp4";
    private final String treeAudioUrl = "https://cdn.app.example/htpaudio/mp4/htpcut/app-shumu.mp4";
    private final String personAudioUrl = "https://cdn.app.example/htpaudio/mp4/htpcut/app-renwu.mp4";
    private IjkMediaPlayer mediaPlayer;
    private int canJump = 0;  // 0: nothing uploaded yet  1: an image was uploaded  2: first two areas skipped without upload

    /**
     * Stores the task ID under "param1" and the second value under "param2", the keys that
     * onCreate reads back.
     */
    public static CropImgHTPFragment newInstance(String taskID, String param2) {
        CropImgHTPFragment fragment = new CropImgHTPFragment();
        Bundle args = new Bundle();
        args.putString("param1", taskID);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mTaskID and mParam2 are read only in onCreate, so new arguments take effect only after the
     * fragment is created again.
     */
    public void updateParams(String taskID, String param2) {
        Bundle args = new Bundle();
        args.putString("param1", taskID);
        args.putString("param2", param2);
        setArguments(args);
    }

    public CropImgHTPFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the presenter then receives a null task ID.
        if (getArguments() != null) {
            mTaskID = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        initData();
    }

    private void initData() {
        // Each newly created fragment starts again at the first area, whatever value a previous
        // instance left in the shared static.
        Constants.HTP_CROP_NAME = 0;
        canJump = 0;
        mediaPlayer = new IjkMediaPlayer();
        // Caps the player's buffer at 500 * 1024 = 512000 bytes and sets the reconnect format
        // option to 1.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 500 * 1024L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L);
        // Once a hint finishes playing, onCompletion resets the audio icon.
        mediaPlayer.setOnCompletionListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must implement OnFragmentInteractionListener, or creating the view fails at
        // once; moving to the next screen goes through this listener.
        if (container.getContext() instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) container.getContext();
        } else {
            throw new RuntimeException(container.getContext().toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Created here because the context is first available here; its callback is set in
        // onViewCreated.
        mCommonDialog = new CommonDialog(container.getContext(), 0);
        return inflater.inflate(R.layout.fragment_crop_img_htp, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        mAudioFragHTPCropLl = (LinearLayout) v.findViewById(R.id.mAudioFragHTPCropLl);
        mIconAudioFragHTPIv = (ImageView) v.findViewById(R.id.mIconAudioFragHTPIv);
        mAudioCropFragHTPTv = (TextView) v.findViewById(R.id.mAudioCropFragHTPTv);
        mReadyImgFragHTPCropImgRl = (RelativeLayout) v.findViewById(R.id.mReadyImgFragHTPCropImgRl);
        mImgCropFragHTPIv = (ImageView) v.findViewById(R.id.mImgCropFragHTPIv);
        mSkipCropHTPSbv = (ShadowBtnView) v.findViewById(R.id.mSkipCropHTPSbv);
        mConfirmCropHTPSbv = (ShadowBtnView) v.findViewById(R.id.mConfirmCropHTPSbv);
        mAudioFragHTPCropLl.setOnClickListener(this);
        mImgCropFragHTPIv.setOnClickListener(this);
        mSkipCropHTPSbv.setOnClickListener(this);
        mConfirmCropHTPSbv.setOnClickListener(this);
        mCommonDialog.setCallBack(this);
        // The presenter is created only after the views are bound, because onLoadImg and
        // onUploadImg use these views.
        mPresenter = new CropImgHTPPresenterImpl(this);
        mPresenter.loadImg(mTaskID);
        if (getActivity() != null) {
            // The loading view stays up until onLoadImg hides it.
            showFragLoadingView(getActivity(), true);
        }
    }

    /**
     * On success, result is parsed as the image URI and the current area is shown. On failure,
     * result is shown as the message and the host activity is finished.
     */
    @Override
    public void onLoadImg(boolean success, String result) {
        showFragLoadingView(getActivity(), false);
        if (success) {
            mImgUri = Uri.parse(result);
            showView();
        } else {
            showToast(result);
            getActivity().finish();
        }

    }

    /**
     * Resets the screen for the current area: it stops any playing hint, picks the area's label
     * and audio, decodes the full image to fit the fragment's view, and turns confirm off until a
     * new crop succeeds.
     */
    private void showView() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mIconAudioFragHTPIv.setImageResource(R.mipmap.icon_audio_crop_img_htp_inactivity);
        }
        String htpName = "";
        // Any value other than 0, 1 or 2 leaves the label empty and keeps the previous audioUrl.
        switch (Constants.HTP_CROP_NAME) {
            case 0:
                htpName = "房子";
                audioUrl = houseAudioUrl;
                break;
            case 1:
                htpName = "树木";
                audioUrl = treeAudioUrl;
                break;
            case 2:
                htpName = "人物";
                audioUrl = personAudioUrl;
                break;
        }

        mAudioCropFragHTPTv.setText("请点击图片进入" + htpName + "区域截图模式");
        // The image is decoded against the view's current size, so the view must already be laid
        // out. If decoding returns null, the preview, the skip text and the confirm button keep
        // their previous state.
        Bitmap bitmap = BitmapUtils.decodeUri(getActivity().getApplicationContext(), mImgUri, getView().getWidth(), getView().getHeight());
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // A landscape drawing, such as 1200 by 800, gets 40 px of padding above and below; a
            // portrait or square one gets only 5 px at the sides.
            if (width > height) {
                mReadyImgFragHTPCropImgRl.setPadding(10, 40, 10, 40);
            } else {
                mReadyImgFragHTPCropImgRl.setPadding(5, 0, 5, 0);
            }
            // For example, with a view 1080 px wide and Dp2Px(20.0F) returning 60, the image may
            // be at most 1020 px wide; the height also leaves room for the confirm button.
            mImgCropFragHTPIv.setMaxWidth(getView().getWidth() - DisplayUtil.Dp2Px(20.0F));
            mImgCropFragHTPIv.setMaxHeight(getView().getHeight() - mConfirmCropHTPSbv.getHeight() - DisplayUtil.Dp2Px(60.0F));
            // Clearing first drops the earlier crop before the full drawing is set.
            mImgCropFragHTPIv.setImageBitmap(null);
            mImgCropFragHTPIv.setRotation(0);   // the whole drawing, not turned as the last crop
            mImgCropFragHTPIv.setImageBitmap(bitmap);
            mCommonDialog.setContent("请确认是否跳过截取" + htpName + "区域，跳过后不可再次选择");
            // Confirm stays off until onActivityResult receives a crop for this area, so an area
            // cannot be uploaded without one.
            mConfirmCropHTPSbv.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAudioFragHTPCropLl:
                // Each tap replays the hint from the start. reset is needed before a new data
                // source can be set on a player that was already used, and an IOException is only
                // printed.
                if (!TextUtils.isEmpty(audioUrl)) {
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(audioUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.prepareAsync();
                    mediaPlayer.start();
                    mIconAudioFragHTPIv.setImageResource(R.mipmap.icon_audio_crop_img_htp_activity);
                }
                break;
            case R.id.mConfirmCropHTPSbv:
                // The loading view stays up until onUploadImg hides it.
                showFragLoadingView(getActivity(), true);
                mPresenter.uploadImg(mTaskID);
                break;
            case R.id.mImgCropFragHTPIv:
                // Both confirm and cancel only dismiss this notice; onActivityResult sets its text
                // and shows it.
                mCropImgDialog = new CommonDialog(getActivity(), 2);
                mCropImgDialog.setCallBack(new CommonDialog.CallBack() {
                    @Override
                    public void confirm() {
                        mCropImgDialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                        mCropImgDialog.dismiss();
                    }
                });
                mCropImgDialog.setConfirmText("知道了");
                // Crops the full loaded image, not the last crop.
                beginCrop(mImgUri);

                break;
            case R.id.mSkipCropHTPSbv:
                // Skipping is refused only when the first two areas were both skipped with nothing
                // uploaded, so at least one area is always cropped.
                if (canJump != 2) {
                    mCommonDialog.show();
                } else {
                    showToast("请至少选取一个画面元素!");
                }
                break;

        }
    }

    /**
     * After an upload, areas 0 and 1 move on to the next area, and area 2 wraps the shared index
     * back to 0 and leaves for the question screen. A failed upload only shows the message,
     * keeping the same area with confirm still enabled.
     */
    @Override
    public void onUploadImg(boolean success, String result) {
        showFragLoadingView(getActivity(), false);
        if (success) {
            canJump = 1;
            switch (Constants.HTP_CROP_NAME) {
                case 0:
                    Constants.HTP_CROP_NAME = 1;
                    showView();
                    break;
                case 1:
                    Constants.HTP_CROP_NAME = 2;
                    showView();
                    break;
                case 2:
                    Constants.HTP_CROP_NAME = 0;
                    jump2QuestionFrag();
                    break;
            }
        } else {
            showToast(result);
        }
    }


    /**
     * Relies on mCropImgDialog existing; this holds because the crop is only started from the
     * image tap that builds the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, including a cancel, changes nothing; only Crop.RESULT_ERROR shows the
        // failure toast.
        if (resultCode == Activity.RESULT_OK) {
            mConfirmCropHTPSbv.setEnabled(true);
            mSubmitUri = Crop.getOutput(data);
            // ImageView ignores a URI equal to the one it already shows, and every crop writes to
            // the same file, so the URI is cleared first to force the new file to load.
            mImgCropFragHTPIv.setImageURI(null);
            mImgCropFragHTPIv.setImageURI(mSubmitUri);
            // The crop result may carry a "degree" extra; the preview turns by that angle, or by 0
            // if the extra is absent.
            int degree = data.getIntExtra("degree", 0);
            mImgCropFragHTPIv.setRotation(degree);
            // The notice names the next area to crop, or, for area 2, says that all areas are
            // done.
            switch (Constants.HTP_CROP_NAME) {
                case 0:
                    mCropImgDialog.setContent("截图成功，下一步请截取树木区域！");
                    break;
                case 1:
                    mCropImgDialog.setContent("截图成功，下一步请截取人物区域！");
                    break;
                case 2:
                    mCropImgDialog.setContent("您已完成全部截图，请进行绘画描述！");
                    break;
            }
            mCropImgDialog.show();
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.show("图片裁剪失败,请换一张图片");
        }

    }

    private void beginCrop(Uri source) {
        // Every crop overwrites the same "cropped" file in the app cache.
        Uri destination = Uri.fromFile(new File(getActivity().getApplicationContext().getCacheDir(), "cropped"));
        // Passing this fragment lets the result come back to its onActivityResult.
        Crop.of(source, destination).asSquare().start(getActivity(), this);
    }


    /**
     * Skip confirmed: reports the skip to the presenter, then advances like a successful upload
     * but without marking one. At area 1, canJump becomes 2 only if nothing was uploaded before,
     * which makes the skip button refuse at area 2.
     */
    @Override
    public void confirm() {
        mPresenter.commitSkipTime(mTaskID);
        switch (Constants.HTP_CROP_NAME) {
            case 0:
                Constants.HTP_CROP_NAME = 1;
                showView();
                break;
            case 1:
                Constants.HTP_CROP_NAME = 2;
                showView();
                if (canJump == 0) {
                    canJump = 2;
                }
                break;
            case 2:
                jump2QuestionFrag();
                break;
        }
    }

    /**
     * Stops a playing hint so it does not keep sounding on the next screen, then asks the host,
     * through the "questionFragHTP" URI, to show the question screen for this task.
     */
    private void jump2QuestionFrag() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mIconAudioFragHTPIv.setImageResource(R.mipmap.icon_audio_crop_img_htp_inactivity);
        }
        Bundle bundle = new Bundle();
        bundle.putString("taskID", mTaskID);
        onButtonPressed(Uri.parse("questionFragHTP"), bundle);
    }


    /**
     * Does nothing once onDestroy has cleared mListener.
     */
    public void onButtonPressed(Uri uri, Bundle bundle) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri, bundle);
        }
    }


    /**
     * Cancel only dismisses the skip dialog; the current area stays the same.
     */
    @Override
    public void cancel() {
        mCommonDialog.dismiss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        // Frees the native player created in initData; it cannot be used after this.
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        mIconAudioFragHTPIv.setImageResource(R.mipmap.icon_audio_crop_img_htp_inactivity);
    }
}
