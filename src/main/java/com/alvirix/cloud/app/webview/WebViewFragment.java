/*
 * Hosts a WebView inside a fragment layout, loads a page, and routes calls from the page's
 * JavaScript back into native screens and title-bar changes. onViewCreated builds the WebView,
 * applies its settings and registers this object under the JavaScript name "android". It then
 * loads webViewUrl, which must already be set through setUrl, or shows the error view when
 * offline, and finally lets the subclass set up its own views. MyWebViewClient tracks whether the
 * current page loaded and swaps between the WebView and the error view. Each @JavascriptInterface
 * method only packs its argument into a Message, and WebViewHandler parses the JSON and calls the
 * abstract title-bar hooks.
 */
package com.alvirix.cloud.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.base.BaseFragment;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.home.qrcodescan.QRScanActivity;
import com.alvirix.cloud.app.mine.MyReservation.MyReservationActivity;
import com.alvirix.cloud.app.utils.NetWorkUtil;
import com.alvirix.cloud.app.utils.StackActivityManager;
import com.alvirix.cloud.app.utils.StackFragmentManager;
import com.alvirix.cloud.app.view.Impl.HTP.HTPActivity;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.alvirix.cloud.app.view.Impl.MainActivity;

import rx.Subscription;

/**
 *  1.说明：封装WebView
 *          1.1展示WebView（加载时显示加载视图，错误时展示错误信息）
 *          1.2提供JS调用原生Android方法
 *          1.3提供Webview详细设置操作
 *          1.4调用Activity方法，改变标题栏显示内容
 *  2.使用：1. 继承WebViewFragment
 *          2.实现抽象方法 obtainLayoutID 和initChildView（初始化子视图）来初始化其他Child View
 *          3.实现抽象方法 changeFragmentTitle（改变Fragment标题）changeLeftButton（改变标题栏左侧按钮） 和 changeRightButton（改变标题栏右侧按钮）来改变标题栏显示内容
 */

public abstract class WebViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated and set to null by cleanCache, which is why most methods check it
     * for null first.
     */
    private WebView mWebview;
    private WebSettings webSettings;
    /**
     * Root view inflated from obtainLayoutID(); it must contain mContainerWebViewRl and rl_error,
     * which onViewCreated looks up.
     */
    public View mWebViewInflate;

    /**
     * fragment对应的url
     */
    public String webViewUrl;
    /**
     * Set to the same value as webViewUrl by setUrl.
     */
    private String failUrl;
    /**
     * Unsubscribed in onDestroy when it is set and still active.
     */
    private Subscription mWebViewSubscirption;
    /**
     * 标题为加载不存在的网页
     */
    private boolean isErrotTitle = false;

    /**
     * Updated from the "isShow" field of each NAVIGATION message and returned by
     * getBottomBarIsShow.
     */
    public boolean mBottomBarIsShow = true;
    /**
     * Error view shown in place of the WebView by showError(true); tapping it retries webViewUrl.
     */
    private View rl_error;

    /**
     * Codes stored in Message.what by the JavaScript bridge methods and matched in
     * WebViewHandler.handleMessage.
     */
    public final  int H5HTP = 0;
    public final  int NAVIGATION = 1;
    public final  int MESSAGE = 2;
    public final  int FINISH = 3;
    public final  int RIGHT_PARAMS = 4;
    public final  int JUMP_PAGE = 5;
    public final  int QRSCAN = 7;
    public final  int STATUSBARTEXTCOL = 8;

    /**
     * 修改标题栏左侧按钮
     * @param text
     */
    public abstract void changeLeftButton(String text);
    /**
     * 改变Fragment的Title
     * @param newTitle
     */
    public abstract void changeFragmentTitle(String newTitle);
    /**
     * 修改标题栏右侧按钮
     * @param rightParams
     */
    public abstract void changeRightButton(String rightParams);
    /**
     * 初始化子View
     */
    public abstract void initChildView();

    /**
     * 实现加载页面布局
     */
    public abstract int obtainLayoutID();

    /**
     * Must be called before onViewCreated runs, because initEvent loads webViewUrl there and the
     * error view's retry uses the same field.
     */
    public void setUrl(String mUrl){
        this.webViewUrl = mUrl;
        this.failUrl = mUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mWebViewInflate = inflater.inflate(obtainLayoutID(),container,false);
        return mWebViewInflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The WebView is created in code rather than declared in the layout, and it is added to
        // this container so that it fills it.
        ViewGroup containerView = (ViewGroup)view.findViewById(R.id.mContainerWebViewRl);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context, so the WebView holds no reference to the activity.
        mWebview = new WebView(getActivity().getApplicationContext());
        mWebview.setLayoutParams(lp);
        mWebview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        containerView.addView(mWebview);
        if(mWebview == null){
            new RuntimeException("webview的参数不能为空");
        }
        rl_error = view.findViewById(R.id.rl_error);
        rl_error.setOnClickListener(this);

        // Settings, clients and the "android" bridge must be in place before initEvent starts
        // loading, and initChildView runs last so subclasses see a configured WebView.
        initWebViewSetting();
        initEvent();
        initChildView();
    }

    @Override
    public void onResume() {
        // Resumes this WebView and the JavaScript timers that onPause paused.
        if(mWebview != null) {
            mWebview.onResume();
            mWebview.resumeTimers();
        }
        super.onResume();
    }


    private void initWebViewSetting() {
        webSettings = mWebview.getSettings();
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.setWebChromeClient(new MyWebChromeClient());
        // Page loads skip the HTTP cache and go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Path under external storage, used as the application cache directory set below.
        String appCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app";
        webSettings.setDatabaseEnabled(true);
        // The app's private "db" directory, used for WebView databases.
        String databasePath = getActivity().getApplicationContext().getDir("db",Context.MODE_PRIVATE).getPath() ;
        webSettings.setDatabasePath(databasePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(appCacheDir);
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024); //5MB
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach the "android" bridge registered at the end
        // of this method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        //设置使页面适应WEBVIEW的宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setNeedInitialFocus(true) ;
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // Exposes this fragment's @JavascriptInterface methods to page scripts as window.android,
        // e.g. android.showMessage('{"code":"0"}').
        mWebview.addJavascriptInterface(this, "android");
    }

    private void initEvent() {
        // With no network the page is not requested and the error view is shown instead; the user
        // can retry by tapping it.
        if (NetWorkUtil.getInstance().isOpenNetwork()) {
            mWebview.loadUrl(webViewUrl);
        } else {
            showError(true);
        }
    }
    /**
     * 是否出现错误
     * @param needShow
     */
    public void showError(boolean needShow) {
        // Does nothing once cleanCache has destroyed the WebView; otherwise exactly one of the
        // WebView and the error view is visible.
        if(mWebview != null) {
            if(needShow) {
                mWebview.setVisibility(View.GONE);
                rl_error.setVisibility(View.VISIBLE);
            }else{
                mWebview.setVisibility(View.VISIBLE);
                rl_error.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_error:
                // Retries only when the network is open, and onPageStarted and onPageFinished then
                // decide which view is shown; while still offline the tap is ignored.
                if(NetWorkUtil.getInstance().isOpenNetwork()) {
                    mWebview.loadUrl(webViewUrl);
                }
                break;
        }
    }

    /**
     * 获取WebView
     * @return
     */
    public WebView getWebView(){
        return mWebview;
    }

    /**
     * 获取当前底部按钮是否显示状态
     * @return
     */
    public boolean getBottomBarIsShow(){
        return mBottomBarIsShow;
    }

    /**
     * 清除WebView的缓存、Cookie等数据并销毁WebView
     */
    public void cleanCache(){
        if (mWebview != null) {
            // Detaches the WebView from its container before it is destroyed.
            ViewParent parent = mWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebview);
            }

            // Stops any load in progress and turns JavaScript off before the data is cleared, so
            // the page does not keep running during teardown.
            mWebview.stopLoading();
            mWebview.getSettings().setJavaScriptEnabled(false);
            // CookieManager is app-wide, so these calls clear cookies for every WebView in the
            // process, not only this one.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            mWebview.clearSslPreferences();
            mWebview.clearHistory();
            mWebview.clearFormData();
            // true also deletes cached files on disk, not only the in-memory cache.
            mWebview.clearCache(true);
            mWebview.removeAllViews();
            mWebview.destroy();
            // Later calls that check mWebview for null do nothing after this.
            mWebview = null;
        }
    }
    /**
     * fragment 显示在前台
     * onHiddenChanged When the fragment's hidden status changed, this method will be invoked.
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the current page each time the fragment is shown again, so its content is
        // refreshed after being hidden.
        if (!hidden) {
            mWebview.reload();
        }
    }
    /**
     * 重新加载url
     * @param webUrl
     */
    public void reloadURL(String webUrl){
        // Loads the given URL without changing webViewUrl, so the error view's retry still goes to
        // webViewUrl.
        if(mWebview!=null){
            mWebview.loadUrl(webUrl);
        }
    }

    @Override
    public void onPause() {
        if(mWebview!=null) {
            // pauseTimers pauses JavaScript timers for all WebViews in the process, and onResume
            // resumes them.
            mWebview.onPause();
            mWebview.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mWebViewSubscirption!=null && !mWebViewSubscirption.isUnsubscribed()){
            mWebViewSubscirption.unsubscribe();
        }
        // Hides the loading view in case a page was still loading when the fragment went away.
        showFragLoadingView(getActivity(),false);
        // On a normal destroy the activity is also sent back; during a configuration change such
        // as rotation the activity is being recreated, so this step is skipped.
        if (!getActivity().isChangingConfigurations()) {
            getActivity().onBackPressed();
        }
        super.onDestroy();
    }
    /**
     * 刷新还本易贷首页数据
     */
    public void refreshHTPList() {
        // Runs the page's global refreshHTP function, which the page must define.
        mWebview.loadUrl("javascript:refreshHTP()");
    }
    public void back() {
        // Runs the page's global back function.
        mWebview.loadUrl("javascript:back()");
    }
    public void clickButton(String code) {
        // The code is placed between single quotes, so clickButton("A1") runs
        // javascript:clickButton('A1').
        mWebview.loadUrl("javascript:clickButton('" + code + "')");
    }
    /**
     * Keeps links inside the WebView only for the same host, and records whether a load failed so
     * onPageFinished can choose between the page and the error view.
     */
    class MyWebViewClient extends WebViewClient {

        /**
         * Reset to true at each onPageStarted and cleared by onReceivedError before onPageFinished
         * reads it.
         */
        boolean isLoadSuccess = true;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only pages of this fragment's own site stay in the WebView with the bridge; other sites open in the browser.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webViewUrl).getHost())) {
                // Loads the URL in this same WebView, so the new page keeps the "android" bridge.
                view.loadUrl(url);
            } else {
                // Hands the URL to whichever app handles ACTION_VIEW. A URL with no host matches
                // only when webViewUrl has none either, because TextUtils.equals treats two nulls
                // as equal.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView that this method has handled the URL itself in both
            // branches.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showFragLoadingView(getActivity(),true);
            // The sequence start, error, finish shows the error view; start then finish shows the
            // page.
            isLoadSuccess = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showFragLoadingView(getActivity(),false);
            if(isLoadSuccess){
                showError(false);
            }else {
                showError(true);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
        }

        /**
         * This callback form reports failures of the main page load; the flag it clears is read
         * when the page finishes.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if(UrlConstant.DEBUG) Log.d("lo->onReceivedError",errorCode+"----"+description+"----"+failingUrl);
            isLoadSuccess = false;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // True only when the title is exactly "网页无法打开"; any other title, including null,
            // resets it to false.
            isErrotTitle = TextUtils.equals("网页无法打开",title);
            super.onReceivedTitle(view, title);
        }


        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    }
    /***************************=======================下面是js注册的方法============================**********************/

    class WebViewHandler extends Handler{
        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            // Every message is parsed up front. MESSAGE and H5HTP read this jsonObject, while the
            // other cases parse msg.obj again themselves.
            String H5Params = String.valueOf(msg.obj);
            JSONObject jsonObject = JSON.parseObject(H5Params);

            if(UrlConstant.DEBUG) Log.d("lo->","WebViewHandler-handleMessage"+H5Params);
            switch (msg.what){
                case NAVIGATION:
                    JSONObject jsonNavigtion = JSON.parseObject(String.valueOf(msg.obj));
                    // getBooleanValue returns false when "isShow" is absent.
                    boolean isShow = jsonNavigtion.getBooleanValue("isShow");
                    mBottomBarIsShow = isShow;
                    String rightText = jsonNavigtion.getString("text");
                    // A missing or empty "text" is replaced by "GONE", the same string passed
                    // below when isShow is false.
                    if(TextUtils.isEmpty(rightText)) rightText = "GONE";
                    // Only a visible fragment inside MainActivity changes the activity's
                    // navigation bar, so a hidden tab leaves it alone.
                    if (getActivity() instanceof MainActivity && isVisible()) {
                        ((MainActivity) getActivity()).hideNavigationBar(jsonNavigtion.getBooleanValue("isShow"));
                    }
                    // {"isShow":true,"text":"Save"} gives changeLeftButton("hidden") and
                    // changeRightButton("Save"); {"isShow":false} gives "show" and "GONE".
                    changeLeftButton(isShow?"hidden":"show");
                    changeRightButton(isShow?rightText:"GONE");
                    break;
                case MESSAGE:
                    //{"code":"0","message":"提示信息"}
                    if (jsonObject.containsKey("code")) {
                        // Codes not listed here take no action, but the "message" toast below
                        // still runs for them.
                        switch (jsonObject.getString("code")) {
                            case "0":
                                //成功 取消无网络标志
                                showError(false);
                                break;
                            case "10000":
                                // 隐藏右侧按钮
                                changeRightButton("GONE");
                                break;
                            // For these codes the top activity is sent to login, unless there is
                            // none or it is already LoginActivity; the cast assumes it extends
                            // BaseActivity.
                            case "401":
                            case "409":
                            case "400":
                                Activity activity = StackActivityManager
                                        .getAppManager().currentActivity();
                                if (null != activity && !(activity instanceof LoginActivity)) {
                                    ((BaseActivity) activity).jump2Login();
                                }
                                break;
                            case "10001":
                                // Looks up the HomeFragment on the fragment stack; nothing happens
                                // when none is there.
                                HomeFragment homeFragment = (HomeFragment) StackFragmentManager.getFragmentManager().getFragmentFromStack(HomeFragment.class);
                                if (null != homeFragment) {
                                    homeFragment.hideRightButton(false);// 修改右按钮
                                }
                                break;
                        }
                    }
                    // Any non-empty "message" is shown as a toast, whether or not a "code" was
                    // given.
                    if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                        showToast(jsonObject.getString("message"));
                    }
                    break;
                case FINISH:
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case RIGHT_PARAMS:
                    //{"text":"右导航文本值"}
                    JSONObject jsonRight = JSON.parseObject(String.valueOf(msg.obj));
                    // text is null when the key is missing and is passed on unchanged.
                    String text = jsonRight.getString("text");
                    changeRightButton(text);
                    break;

                case JUMP_PAGE://跳转页面
                    JSONObject json = JSON.parseObject(String.valueOf(msg.obj));
                    String name = json.getString("name");
                    // Only the name "我的预约" opens a screen; any other name is ignored.
                    if(TextUtils.equals("我的预约",name)){
                        getActivity().startActivity(new Intent(getActivity(),MyReservationActivity.class));
                    }
                    break;
                // The cast assumes MainActivity hosts the fragment; the scanner opens only when
                // checkPermission returns true.
                case QRSCAN:
                    // 跳转二维码页面
                    if (((MainActivity) getActivity()).checkPermission(Constants.PERMISSION_QRSACN,
                            new String[]{"android:camera",
                                    "android:read_external_storage"},
                            "android.permission.CAMERA",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    )) {
                        ((MainActivity) getActivity()).startActivity(
                                QRScanActivity.class, null, false);
                    }

                    break;
                case H5HTP://跳转本易贷回调
                    // Both "activityId" and "status" must be present. "activityName" is optional
                    // and goes into the extras as null when missing.
                    if(jsonObject.containsKey("activityId") && jsonObject.containsKey("status")) {
                        //跳转到本易贷界面
                        Intent intent = new Intent();
                        intent.putExtra("activityId",jsonObject.getString("activityId"));
                        intent.putExtra("status",jsonObject.getString("status"));
                        intent.putExtra("activityName",jsonObject.getString("activityName"));
                        intent.setClass(getActivity(), HTPActivity.class);
                        startActivity(intent);
                    }
                    break;
                // Parsed above like every other message, but nothing more is done for it here.
                case STATUSBARTEXTCOL:
                    break;
            }
        }
    }

    /**
     * JavaScript interface methods run on a WebView thread rather than the UI thread, so each
     * bridge method only posts a Message and WebViewHandler does the work.
     */
    @JavascriptInterface
    public void H5HTP(String bundle){
        Message message = mWebViewHandler.obtainMessage();
        message.what = H5HTP;
        message.obj = bundle;
        mWebViewHandler.sendMessage(message);
    }
    /**
     * 修改状态栏文字颜色
     * @param barColor
     */
    @JavascriptInterface
    public void H5StatusBarTextCol(String barColor){
        Message message = mWebViewHandler.obtainMessage();
        message.what = STATUSBARTEXTCOL;
        // Drops the first and last characters of barColor, so an argument shorter than two
        // characters makes substring throw.
        JSONObject jsonObject = new JSONObject();
        //去除头尾多余的一个"
        jsonObject.put("barColor",barColor.substring(1, barColor.length() - 1));
        // obj is a JSONObject here, not a String; handleMessage turns it back into JSON text with
        // String.valueOf.
        message.obj = jsonObject;
        mWebViewHandler.sendMessage(message);
    }
    /**
     * H5二维码扫描
     */
    @JavascriptInterface
    public void H5QrScan(Object obj){
        // The argument is ignored and no obj is set.
        Message message = mWebViewHandler.obtainMessage();
        message.what = QRSCAN;
        mWebViewHandler.sendMessage(message);
    }
    /**
     * 跳转到相应的Activity
     * @param params
     */
    @JavascriptInterface
    public void jumpToPage(String params){
        Message message = mWebViewHandler.obtainMessage();
        message.what = JUMP_PAGE;
        message.obj = params;
        mWebViewHandler.sendMessage(message);
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment, and messages are handled there.
     */
    public WebViewHandler mWebViewHandler = new WebViewHandler();

    @JavascriptInterface
    public void showMessage(String message){
        Message msg = mWebViewHandler.obtainMessage();
        msg.what = MESSAGE;
        msg.obj = message;
        mWebViewHandler.sendMessage(msg);
    }

    /**
     * Expects JSON such as {"isShow":true,"text":"..."}.
     */
    @JavascriptInterface
    public void toggleNavigation(String navigation){
        Message message = mWebViewHandler.obtainMessage();
        message.what = NAVIGATION;
        message.obj = navigation;
        mWebViewHandler.sendMessage(message);
    }

    /**
     * Expects JSON such as {"text":"..."}, which sets the right title-bar button.
     */
    @JavascriptInterface
    public void showButton(String showButton){
        Message message = mWebViewHandler.obtainMessage();
        message.what = RIGHT_PARAMS;
        message.obj = showButton;
        mWebViewHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void goBack(String goBack){
        // Sent with no obj. The argument is ignored, and the handler finishes the activity.
        mWebViewHandler.sendEmptyMessage(FINISH);
    }

}
