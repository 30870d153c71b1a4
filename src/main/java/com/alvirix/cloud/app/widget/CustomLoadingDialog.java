/*
 * Shows a title-less loading dialog with a text label that setLoadingText can change. Neither an
 * outside touch nor the back key closes it, so code must call dismiss.
 */
package com.alvirix.cloud.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvirix.cloud.app.R;

public class CustomLoadingDialog extends Dialog {
    private final TextView mTv;

    public CustomLoadingDialog(Context context) {

        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Although the dialog is marked cancelable, the empty onBackPressed below keeps the back
        // key from closing it.
        setCancelable(true);
        View view = View.inflate(context, R.layout.cus_view_loading, null);
        setContentView(view);
        mTv = (TextView) findViewById(R.id.mCVloadingTv);
    }

    @Override
    public void onBackPressed() {
        //屏蔽后退键
    }

    public void setLoadingText(String s) {
          mTv.setText(s);
    }
}
