/*
 * Builds a title-less prompt dialog with a title, a content text, and confirm and cancel buttons,
 * picking one of three layouts by an integer type. The constructor inflates the chosen layout,
 * finds the views, wires both buttons to onClick and sets the content width to 80% of the screen.
 * Callers then set texts and a callback before showing it. Either button calls the matching
 * callback method if one is set, then dismisses.
 */
package com.alvirix.cloud.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.DisplayUtil;

/**
 * 通用的提示型对话框，
 * 包含标题，内容，确认取消按钮
 */

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Button confirm = null;
    private Button cancel = null;
    private CallBack callBack = null;
    /**
     * Default button labels, applied in the constructor; setConfirmText and setCancelText replace
     * them afterwards.
     */
    private String confirmString = "确定";
    private String cancelString = "取消";
    private TextView textView = null;
    private final TextView mTv_common_dialog_title;

    /**
     * layoutType 0, 1 and 2 pick the normal, reverse and server-alert layouts; any other value
     * leaves view null and the constructor throws IllegalArgumentException.
     */
    public CommonDialog(Context context, int layoutType) {
        super(context);
        // Must come before setContentView at the end of the constructor, since window features
        // cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog, but the back key still cancels it, and that
        // path does not call the callback.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        View view = null;

        switch (layoutType) {
            case 0:
                view = View.inflate(context, R.layout.common_normal_dialog, null);
                break;
            case 1:
                view = View.inflate(context, R.layout.common_reverse_dialog, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.common_server_alert_dialog, null);
                break;
        }
        if (view == null) throw new IllegalArgumentException("对话框未初始化");
        // Each chosen layout must contain tv_title, confirm, cancel and content views, and the
        // cancel and confirm views must be Buttons.
        mTv_common_dialog_title = (TextView) view.findViewById(R.id.tv_title);
        confirm = (Button) view.findViewById(R.id.confirm);
        cancel = (Button) view.findViewById(R.id.cancel);
        textView = (TextView) view.findViewById(R.id.content);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        confirm.setText(confirmString);
        cancel.setText(cancelString);

        if (TextUtils.isEmpty(cancelString)) {
            cancel.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }

        // Width is 80% of the screen width in pixels, truncated: a 1080 px screen gives 864 px.
        // Height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams((int) (DisplayUtil.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the two button ids reach here; after the optional callback the dialog always dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (callBack != null) callBack.cancel();
                break;
            case R.id.confirm:
                if (callBack != null) callBack.confirm();
                break;
        }
        dismiss();
    }


    public void setConfirmText(String s) {
        confirm.setText(s);
    }

    public void setCancelText(String s) {
        cancel.setText(s);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void confirm();

        void cancel();
    }

    public void setTitle(String s) {
        mTv_common_dialog_title.setText(s);
    }

    /**
     * 设置显示文本
     *
     * @param s 文本内容
     */
    public void setContent(String s) {
        textView.setText(s);
    }
}
