/*
 * Fills the title bar of an evaluation web page inside a WebViewFragment. initChildView looks up
 * the bar's views in mWebViewInflate, which must already hold the layout named by obtainLayoutID.
 * The change methods then set the title, the back area and one right-side item, and a click on the
 * back area calls back().
 */
package com.alvirix.cloud.app.webview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;

/**
 * <p>Description 评估页面</p>
 */
public class EvaluationFragment extends WebViewFragment {

    //标题栏
    private TextView titleTv = null;
    public LinearLayout ll_back = null;
    private TextView tv_evaluation_title_right = null;
    private ImageView iv_evaluation_add = null;
    @Override
    public void initChildView() {
        ll_back = (LinearLayout)mWebViewInflate.findViewById(R.id.ll_evaluation_back);
        titleTv = (TextView)mWebViewInflate.findViewById(R.id.tv_evaluation_title);
        iv_evaluation_add = (ImageView) mWebViewInflate.findViewById(R.id.iv_evaluation_add);
        tv_evaluation_title_right = (TextView) mWebViewInflate.findViewById(R.id.tv_evaluation_title_right);

        ll_back.setOnClickListener(this);
    }

    @Override
    public void changeFragmentTitle(String string) {
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(string);
    }

    @Override
    public void changeLeftButton(String str) {
        // Only the exact string "show" reveals the back area. Any other value, including null,
        // hides it.
        if ((TextUtils.equals("show",str))){
            ll_back.setVisibility(View.VISIBLE);
        }else {
            ll_back.setVisibility(View.GONE);
        }
    }
    @Override
    public int obtainLayoutID() {
        return R.layout.fragment_evaluation;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; then the back area is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_evaluation_back:
               back();
                break;
            default:
                break;
        }
    }

    @Override
    public void changeRightButton(String str) {
        // An empty string or "GONE" leaves the right items as they are, and "@add" shows the add
        // icon. Any other string becomes visible right-side text. Nothing here hides an item that
        // is already shown. Because this is a string switch, a null str throws
        // NullPointerException.
        switch (str) {
            case "":
            case "GONE":
                break;
            case "@add":
                iv_evaluation_add.setVisibility(View.VISIBLE);
                break;
            default:
                tv_evaluation_title_right.setText(str);
                tv_evaluation_title_right.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
