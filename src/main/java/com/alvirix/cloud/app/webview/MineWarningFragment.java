/*
 * Fills the title bar of a warning-list web page and overrides two methods callable from page
 * JavaScript. showButton and toggleNavigation do not touch views; each sends one Message tagged
 * RIGHT_PARAMS or NAVIGATION, with the string as obj, to mWebViewHandler. This moves the work off
 * the WebView's JavaScript thread onto the handler's thread. changeRightButton stores its text in
 * mText. A click on the right text or the add icon passes mText to clickButton when the network is
 * open.
 */
package com.alvirix.cloud.app.webview;

import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.CommonUtils;

public class MineWarningFragment extends WebViewFragment {


    private TextView titleTv = null;
    private LinearLayout ll_minewarning_back = null;
    private TextView mTv_main_title_right = null;
    private ImageView mIv_main_add = null;

    @Override
    public void initChildView() {
        ll_minewarning_back = (LinearLayout) mWebViewInflate.findViewById(R.id.ll_minewarning_back);
        titleTv = (TextView) mWebViewInflate.findViewById(R.id.tv_minewarning_title);
        mIv_main_add = (ImageView) mWebViewInflate.findViewById(R.id.iv_minewarning_add);
        mTv_main_title_right = (TextView) mWebViewInflate.findViewById(R.id.tv_minewarning_title_right);
        ll_minewarning_back.setOnClickListener(this);
        mIv_main_add.setOnClickListener(this);
        mTv_main_title_right.setOnClickListener(this);
    }

    @Override
    public void changeFragmentTitle(String string) {
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(string);
    }

    /**
     * Left-button requests are ignored here, so the back area keeps the visibility set by the
     * layout.
     */
    @Override
    public void changeLeftButton(String str) {
    }

    @Override
    @JavascriptInterface
    public void showButton(String params) {
        // obtainMessage takes a pooled Message that already targets this handler.
        Message message = mWebViewHandler.obtainMessage();
        message.what = RIGHT_PARAMS;
        message.obj = params;
        mWebViewHandler.sendMessage(message);
    }

    @Override
    public int obtainLayoutID() {
        return R.layout.fragment_minewarning;
    }

    @Override
    @JavascriptInterface
    public void toggleNavigation(String isShow) {

        // Same hand-off as showButton, with the NAVIGATION code and the show flag as obj.
        Message message = mWebViewHandler.obtainMessage();
        message.what = NAVIGATION;
        message.obj = isShow;
        mWebViewHandler.sendMessage(message);
    }

    /**
     * Last right-button string, set in changeRightButton and read by onClick.
     */
    private String mText;

    @Override
    public void onClick(View v) {
        // This class handles its own ids before calling the base onClick, the reverse of the order
        // used by the other title-bar fragments.
        switch (v.getId()) {
            case R.id.tv_minewarning_title_right:
            case R.id.iv_minewarning_add:
                if (CommonUtils.isOpenNetwork()) {
                    clickButton(mText);
                } else {
                    showToast("网络无连接,请稍后再试");
                }
                break;
            case R.id.ll_minewarning_back:
                // With a network, back() is used. Offline, the host activity is closed directly
                // instead.
                if (CommonUtils.isOpenNetwork()) {
                    back();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void changeRightButton(String str) {
        mText = str;
        /*根据传过来的文本,判断 当前图片或者文字的显示与隐藏*/
        mIv_main_add.setVisibility(View.GONE);
        mTv_main_title_right.setVisibility(View.GONE);
        switch (str) {
            case "":
            case "GONE":
                break;
            case "@add":
                /*+添加图标*/
                mIv_main_add.setVisibility(View.VISIBLE);
                break;
            // This keyword leaves both right-side items hidden instead of showing any icon.
            case "@homefragment_right_icon_scan":
                break;
            default:
                /*其他全部是文字填充*/
                mTv_main_title_right.setText(str);
                mTv_main_title_right.setVisibility(View.VISIBLE);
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
