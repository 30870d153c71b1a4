/*
 * Shows a full-width dialog at the bottom of the screen with album, camera and cancel buttons.
 * onCreateView removes the title and background and inflates the layout. onViewCreated routes all
 * three buttons to this object's onClick, and onResume sets the window's gravity and size each
 * time the fragment resumes. The host must call setCallBack before showing the dialog to hear
 * onAlbum or onCamera, because the callback is kept only in a field.
 */
package com.alvirix.cloud.app.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alvirix.cloud.app.R;

/**
 * @类描述:     通用底部对话框，引导用户展示拍照或者从相册选择的页面
 */
public class CommonBottomDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Stays null until setCallBack is called, and it is not saved with the fragment's state;
     * onClick checks for null before each use.
     */
    private CallBack callBack = null;
    private Button mAlbumCommonBottomDialogBtn;
    private Button mCameraCommonBottomDialogBtn;
    private Button mCancelCommonBottomDialogBtn;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs in onCreateView, before the dialog's content is set, which is when window features
        // may still be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own shape and colors show,
        // not the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_widget_common_bottom_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        mAlbumCommonBottomDialogBtn = (Button) v.findViewById(R.id.mAlbumCommonBottomDialogBtn);
        mCameraCommonBottomDialogBtn = (Button) v.findViewById(R.id.mCameraCommonBottomDialogBtn);
        mCancelCommonBottomDialogBtn = (Button) v.findViewById(R.id.mCancelCommonBottomDialogBtn);
        mAlbumCommonBottomDialogBtn.setOnClickListener(this);
        mCameraCommonBottomDialogBtn.setOnClickListener(this);
        mCancelCommonBottomDialogBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is laid out here rather than in onCreateView, so the bottom gravity, full
        // width and content height are applied again on every resume.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Any click, cancel included, dismisses the dialog. Only album and camera reach the
        // callback; a dialog the system made again has none, and only closes.
        switch (v.getId()) {
            case R.id.mAlbumCommonBottomDialogBtn:
                if (callBack != null) callBack.onAlbum();
                break;
            case R.id.mCameraCommonBottomDialogBtn:
                if (callBack != null) callBack.onCamera();
                break;
        }
        dismiss();
    }

    /**
     * The host implements this interface; its methods run on the click before the dialog is
     * dismissed.
     */
    public interface CallBack {
        void onCamera();
        void onAlbum();
    }
}
