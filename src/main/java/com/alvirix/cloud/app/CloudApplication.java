/*
 * Keeps a static handle to the running application and, at start-up, sets up push messaging, the
 * image loader, analytics activity tracking, the shared HTTP client and the QR library. The push
 * alias is kept in step in two stages. setJPushAlias stores the wanted alias and sends a get
 * request. onGetJPushAlias compares the reported alias with the stored one and sends a set request
 * only when they differ. Every request goes through onTagAliasAction, which passes getInstance()
 * on to the helper, so onCreate must already have run.
 */
package com.alvirix.cloud.app;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.utils.AuthImageDownloader;
import com.alvirix.cloud.app.utils.OkHttpClientCertificatedBuilder;
import com.alvirix.cloud.app.utils.ResponseInterceptor;
import com.alvirix.cloud.app.utils.TagAliasOperatorHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CloudApplication extends Application {

    // 单例模式
    private static CloudApplication sCloudApplication;

    /**
     * Wanted alias that onGetJPushAlias compares against; it stays null until setJPushAlias is
     * called.
     */
    private String mAlias = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init(), so getInstance() returns this object from here on; before
        // onCreate it returns null.
        sCloudApplication = this;
        init();
    }

    public static CloudApplication getInstance() {
        return sCloudApplication;
    }

    private void init() {
        initThirdSDK();
        initNewWorkConfig();

        ZXingLibrary.initDisplayOpinion(this);
    }

    /**
     * 初始化第三方sdk信息
     */
    private void initThirdSDK() {
        //极光推送
        JPushInterface.setDebugMode(UrlConstant.DEBUG);
        // Debug logging for push follows UrlConstant.DEBUG.
        JPushInterface.init(this);

        // UIL
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new AuthImageDownloader(this))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Uses 3 loader threads, LIFO order (the most recently requested image loads first),
        // MD5-hashed disk file names and a 50 * 1024 * 1024 = 52,428,800-byte disk cache, with
        // images fetched through AuthImageDownloader. This must run before any ImageLoader display
        // call.
        ImageLoader.getInstance().init(config);

        MobclickAgent.openActivityDurationTrack(true);
    }

    /**
     * 初始化网络请求配置信息
     */
    private void initNewWorkConfig() {
        // 创建OkHttpClient对象
        OkHttpClientCertificatedBuilder okBuilder = new OkHttpClientCertificatedBuilder(this);
        // Starts from the builder prepared by OkHttpClientCertificatedBuilder, then adds
        // ResponseInterceptor and a 1000*10 = 10,000 ms connect timeout.
        OkHttpClient okHttpClient = okBuilder.builder
                .addInterceptor(new ResponseInterceptor())
                .connectTimeout(1000*10, TimeUnit.MILLISECONDS)
                .build();
        // Registers the client as the one OkHttpUtils uses for its requests.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 设置极光推送的别名
     * @param alias
     */
    public void setJPushAlias(String alias) {
        // Stored before the request so that the later comparison in onGetJPushAlias has a value to
        // check.
        mAlias = alias;
        // A get request carries no alias value, so null is passed.
        onTagAliasAction(null,TagAliasOperatorHelper.ACTION_GET);
    }

    /**
     * 处理极光推送返回结果
     * @param jpushAlias
     */
    public void onGetJPushAlias(String jpushAlias) {
        // TextUtils.equals treats two nulls as equal. When the reported alias differs, the stored
        // alias is set again.
        if (!TextUtils.equals(mAlias,jpushAlias)) {
            // Example: stored "a" and reported "b" sends set "a"; stored "a" and reported "a"
            // sends nothing.
            onTagAliasAction(mAlias,TagAliasOperatorHelper.ACTION_SET);
        }
    }

    /**
     * Wraps one alias request in a TagAliasBean marked as an alias action and hands it to the
     * helper singleton along with the application.
     */
    public void onTagAliasAction(String alias, int action) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        // The shared static counter is raised before it is passed, so each request carries a
        // number one higher than the request before.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getInstance(),TagAliasOperatorHelper.sequence,tagAliasBean);
    }

}
