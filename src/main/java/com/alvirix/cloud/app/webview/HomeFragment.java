/*
 * Drives the title bar of the home web page. The bar holds a title text that gives way to an image
 * for the home title, a back area, and a right side that shows an icon or text chosen by a keyword
 * string. changeRightButton stores that string in mText and also sets it as the icon's tag.
 * onClick later reads the tag to choose the action and passes mText to clickButton. Right-side
 * clicks are forwarded only when CommonUtils reports an open network; otherwise a toast is shown.
 */
package com.alvirix.cloud.app.webview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.CommonUtils;

/**
 * <p/>
 * Description 首页
 */
public class HomeFragment extends WebViewFragment {

    private TextView titleTv = null;
    public LinearLayout ll_back = null;
    private TextView mTv_main_title_right = null;
    private ImageView mIv_homefragment_right_icon = null;
    private ImageView mIv_title_cloud = null;


    @Override
    public void initChildView() {
        // Every view used by the other methods is looked up here, so initChildView must run before
        // any change or click method.
        titleTv = (TextView) mWebViewInflate.findViewById(R.id.title);
        ll_back = (LinearLayout) mWebViewInflate.findViewById(R.id.ll_back);
        mIv_homefragment_right_icon = (ImageView) mWebViewInflate.findViewById(R.id.iv_homefragment_right_icon);
        mTv_main_title_right = (TextView) mWebViewInflate.findViewById(R.id.tv_main_title_right);
        mIv_title_cloud = (ImageView) mWebViewInflate.findViewById(R.id.iv_title_cloud);

        ll_back.setOnClickListener(this);
        mIv_homefragment_right_icon.setOnClickListener(this);
        mTv_main_title_right.setOnClickListener(this);
    }

    @Override
    public int obtainLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void changeFragmentTitle(String str) {
        // Resets to the text title first, so an earlier home state is undone. When the title
        // equals "首页", the text is hidden and the image is shown instead.
        titleTv.setVisibility(View.VISIBLE);
        mIv_title_cloud.setVisibility(View.GONE);
        titleTv.setText(str);
        if (TextUtils.equals("首页", str)) {
            titleTv.setVisibility(View.GONE);
            mIv_title_cloud.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeLeftButton(String str) {
        // Only the exact string "show" reveals the back area. null or any other value hides it.
        if ((TextUtils.equals("show", str))) {
            ll_back.setVisibility(View.VISIBLE);
        } else {
            ll_back.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeRightButton(String str) {
        // Kept for onClick, which passes it to clickButton.
        mText = str;
        /*根据传过来的文本,判断 当前图片或者文字的显示与隐藏*/
        mIv_homefragment_right_icon.setVisibility(View.GONE);
        mTv_main_title_right.setVisibility(View.GONE);

        // The tag records which string set up the icon, and onClick reads it back.
        mIv_homefragment_right_icon.setTag(str);
        // The three listed @ keywords each choose an icon, while "" and "GONE" leave both views
        // hidden. Any other string, including other @ strings, is shown as text. For example,
        // "@add" shows the add icon and "Save" shows the text "Save".
        switch (str) {
            case "":
            case "GONE":
                break;
            case "@scan":
                /*扫一扫*/
                mIv_homefragment_right_icon.setImageResource(R.mipmap.homefragment_right_icon_scan);
                mIv_homefragment_right_icon.setVisibility(View.VISIBLE);
                break;
            case "@add":
                /*+添加图标*/
                mIv_homefragment_right_icon.setImageResource(R.mipmap.js_add);
                mIv_homefragment_right_icon.setVisibility(View.VISIBLE);
                break;
            case "@warn_chart":
                /*趋势*/
                mIv_homefragment_right_icon.setImageResource(R.mipmap.home_right_chart_icon);
                mIv_homefragment_right_icon.setVisibility(View.VISIBLE);
                break;
            default:
                /*其他全部是文字填充*/
                mTv_main_title_right.setText(str);
                mTv_main_title_right.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * true uses INVISIBLE, so the text keeps its space in the bar, unlike the GONE set in
     * changeRightButton. false shows the text even if changeRightButton had hidden it.
     */
    public void hideRightButton(boolean status) {
        if (status) {
            mTv_main_title_right.setVisibility(View.INVISIBLE);
        } else {
            mTv_main_title_right.setVisibility(View.VISIBLE);
        }
    }

    private String mText;

    @Override
    public void onClick(View v) {
        // Base click handling runs before the title-bar ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.iv_homefragment_right_icon:
                if (CommonUtils.isOpenNetwork()) {
                    /*首页标题栏右侧图标点击后的操作*/
                    String rightIcon = (String) mIv_homefragment_right_icon.getTag();
                    if (rightIcon != null) {
                        switch (rightIcon) {
                            // The scan icon can be shown, but its click does nothing here. Every
                            // other tag forwards mText to clickButton.
                            case "@scan":
                                break;
                            case "@add":
                            case "@warn_chart":
                            default:
                                clickButton(mText);
                                break;
                        }
                    }
                } else {
                    showToast("网络无连接,请稍后再试");
                }
                break;
            case R.id.tv_main_title_right:
                // The right text is forwarded whatever its content, but only with an open network.
                if (CommonUtils.isOpenNetwork()) {
                    clickButton(mText);
                } else {
                    showToast("网络无连接,请稍后再试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
