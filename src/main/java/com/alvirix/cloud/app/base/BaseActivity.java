/*
 * Base for the app's activities. onCreate registers the activity with StackActivityManager and
 * then calls initLayoutView, initView and initData in that order, and onDestroy hands it back to
 * that manager. It also offers shared helpers: status bar color and text color, a loading dialog
 * created on first use, a double-press back exit, hiding the keyboard when a touch lands outside
 * the focused field, runtime and app-ops permission checks with a settings-page fallback, and
 * analytics resume/pause calls.
 */
package com.alvirix.cloud.app.base;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.alvirix.cloud.app.CloudApplication;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.utils.DisplayUtil;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.utils.StackActivityManager;
import com.alvirix.cloud.app.utils.StackFragmentManager;
import com.alvirix.cloud.app.utils.StatusBarTextColorUtil;
import com.alvirix.cloud.app.utils.SystemInfoUtils;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.alvirix.cloud.app.widget.CommonDialog;
import com.alvirix.cloud.app.widget.CustomLoadingDialog;

/**
 * Activity基类
 * isExitApp() 写在onKeyDown()方法里 退出应用
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The dialog is created on first use by showLoadingDialog and dismissed in onDestroy if it is
     * still showing.
     */
    private CustomLoadingDialog mLoadingDialog;//加载框
    /**
     * This holds the time in milliseconds of the last back press that showed the hint. It starts
     * at 0, so the first press always shows the hint.
     */
    private long firstBackKeyTime = 0;// 实体返回键
    public String TAG = Constants.TAG;


    /**
     * 设置状态栏透明或有颜色
     *
     * @param isTrans true 透明 /false 有颜色
     */
    public void setStatusBarCol(boolean isTrans) {
        Window window = getWindow();
        // Below API 21 nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //api 21之后才能使用此方法 全局修改状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  //将 API 19 的透明状态栏和导航栏清除
            //设置全屏，内容显示在状态栏后面，不给WindowInsets处理了
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content behind the status bar, so layouts
            // must leave room for it themselves.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 必须由 DecorView 设置，才能被支持

            //透明主题 背景避让
            if (isTrans && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0之后状态栏完全透明 特有效果
                window.setStatusBarColor(getResources().getColor(R.color.transparent));
            } else {
                if (!SystemInfoUtils.isBarTextColCanChange()) {
                    //5.0-5.1设置透明无用 直接设置colPrimary主色调 可通过样板修改
                    window.setStatusBarColor(getResources().getColor(R.color.colPrimary));
                } else {
                    window.setStatusBarColor(getResources().getColor(R.color.transparent));
                }
            }
        }
    }


    /**
     * 设置状态栏文字col黑色/白色
     *
     * @param isBlack true 黑色 false 白色
     */
    public void setStatusBarTextCol(boolean isBlack) {
        StatusBarTextColorUtil.statusBarLightMode(this, SystemInfoUtils.getManufacturer(), isBlack);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the subclass hooks run, so the activity is already tracked
        // while its views and data are set up.
        StackActivityManager.getAppManager().addActivity(this);
        // initView and initData run after initLayoutView, so anything it sets up (such as the
        // content view) is ready for them.
        initLayoutView();
        initView();
        initData();
    }


    /**
     * 简单的提示框
     *
     * @param msg 内容
     */
    public void showToast(final String msg) {
        DisplayUtil.showCommonToast(msg);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();//获取当前获得焦点的view
        // Only a focused EditText or WebView triggers the check. Any other focused view, or no
        // focus, leaves the keyboard alone.
        if (v != null && (v instanceof EditText || v instanceof WebView)) {//避免webView 点击侧滑出现问题
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // The hit box is the focused view's rectangle in the window, widened on the right by
            // 100dp. Example: left 20 and width 300px on a density-2 screen gives right = 20 + 300
            // + 200 = 520.
            int left = location[0],            // 获取输入框当前的location位置
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth() + DisplayUtil.Dp2Px(100);//自己调的右侧长度
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (!(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom)) {
                //保证是正常的点击行为
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StackActivityManager.getAppManager().finishActivity(this);
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * 跳转到登录页  操作全app
     */
    public void jump2Login() {
        // The login screen is started first, and then the fragment stack is cleared and all
        // tracked activities are finished. Because startActivity is asynchronous, the new login
        // activity has not run onCreate yet and is not in the stack when it is cleared.
        Intent backIntent = new Intent(this, LoginActivity.class);
        startActivity(backIntent);
        StackFragmentManager.getFragmentManager().clearStack();
        StackActivityManager.getAppManager().finishAllActivity();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟申请
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟申请
    }


    /**
     * 显示隐藏加载框
     */
    public void showLoadingDialog(boolean isShow) {
        // One dialog is created per activity and reused on every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomLoadingDialog(this);
        }
        // Show and dismiss only run when the state differs, so repeated calls with the same flag
        // do nothing.
        if (isShow) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }


    /**
     * 捕获返回键  退出应用
     *
     * @param keyCode 返回键
     * @param event   事件
     */
    public boolean isExitApp(int keyCode, KeyEvent event) {
        boolean returnBoo;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The window is 2000 ms. Example: a press at 10000 shows the hint; a press at 11500 (a
            // gap of 1500) finishes; a press at 12500 instead would show the hint again and reset
            // the time.
            if (System.currentTimeMillis() - firstBackKeyTime > 2000) {
                showToast("再按一次退出");
                firstBackKeyTime = System.currentTimeMillis();
            } else {
                // Only this activity is finished, not the whole activity stack.
                this.finish();
            }
            returnBoo = true;
        } else {
            // Other keys, and back key-up, go to super.onKeyDown, so subclasses can return this
            // result straight from their own onKeyDown.
            returnBoo = super.onKeyDown(keyCode, event);
        }
        return returnBoo;
    }


    /**
     * 清理所有的展示数据
     */
    public void cleanAppCache() {
        SPUtils.delSPDatas();
    }


    /**
     * 切换显示页面
     * 用于一个Activity显示多个页面
     * 0->显示   4->Invisible (占位) 8->gone
     *
     * @param showView  要显示的
     * @param hideViews 要隐藏的
     */
    public void showHideView(View showView, View... hideViews) {
        // isShown is false if the view or any ancestor is hidden. If showView is already shown,
        // the hideViews are left untouched, even if some of them are still visible.
        if (!showView.isShown()) {
            showView.setVisibility(View.VISIBLE);
            for (View view : hideViews) {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 默认跳转方法 为重写原方法
     *
     * @param clazz    目标activity
     * @param intent   如果有其他跳转类型或者参数传递
     * @param isFinish 是否关闭当前页面
     */
    public void startActivity(Class clazz, Intent intent, boolean isFinish) {
        // A passed intent keeps its extras and flags, but setClass replaces any component it had
        // with clazz. Finishing happens after the start call.
        intent = intent == null ? new Intent(this, clazz) : intent;
        intent.setClass(this, clazz);
        startActivity(intent);
        if (isFinish) finish();
    }


    // 初始化页面
    protected abstract void initLayoutView();

    // 只是控件初始化 事件绑定
    protected abstract void initView();

    // 初始化数据
    protected abstract void initData();

    /**
     * 闪退  - 退出系统
     */
    public void exitSystem() {
        StackActivityManager.getAppManager().AppExit(CloudApplication.getInstance().getApplicationContext());
    }

    /**
     * 校验权限是否可用 先判断 6.0权限 后判断 appOps权限
     *
     * @param type              权限申请的请求码
     * @param appOpsPermissions APP_OPS权限数组
     * @param permissions       权限列表  ps: android.Manifest
     * @return true通过校验/false申请失败
     */
    public boolean checkPermission(int type, String[] appOpsPermissions, String... permissions) {
        boolean isGranted = true;
        // Below API 23 the method returns true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0权限是否允许
            boolean permissionAllGranted = checkPermissionAllGranted(permissions);
            // APP_OPS权限是否可用
            boolean appOpsPermissionsGranted = checkAppOpsPermissionsGranted(appOpsPermissions);

            // A failure in either group triggers a request, but only the runtime permission list
            // is requested. The result arrives in onRequestPermissionsResult with type as the
            // request code, and a false return means that request is in progress.
            if (!permissionAllGranted || !appOpsPermissionsGranted) {
                isGranted = false;
                // 构建权限申请
                ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        type);
            }
        }
        return isGranted;
    }

    /**
     * 检查appOps权限
     *
     * @param appOpsPermissions
     * @return true:可用/false:可能被拦截
     */
    private boolean checkAppOpsPermissionsGranted(String... appOpsPermissions) {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        boolean isCheckSuccess = true;
        for (String perm : appOpsPermissions) {
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid. Any mode other than MODE_ALLOWED marks the check as failed, and the loop checks
            // every op rather than stopping early.
            int res = appOpsManager.checkOpNoThrow(perm,
                    Binder.getCallingUid(),
                    getPackageName());
            if (res != AppOpsManager.MODE_ALLOWED) isCheckSuccess = false;
        }
        return isCheckSuccess;
    }

    /**
     * 检查6.0权限
     *
     * @param permissions
     * @return true:全部已授权
     */
    private boolean checkPermissionAllGranted(String... permissions) {
        // It returns false at the first permission that is not granted. An empty list passes as
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }


    /**
     * 检查失败时调用
     * 权限被禁止 无法申请返回true之后打开设置页面设置权限
     * 可在此方法 dialogUI提示用户手动
     */
    public void openAppDetails() {
        final CommonDialog commonDialog = new CommonDialog(this, 2);
        commonDialog.setContent("权限申请失败\n点击确定跳转到权限管理页面开启相机和存储权限");
        commonDialog.setCallBack(new CommonDialog.CallBack() {
            @Override
            public void confirm() {
                Intent localIntent = new Intent();
                // This opens this package's app details settings page. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep that page out of the back stack and recents, and then
                // the current activity is finished.
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(localIntent);
                finish();
            }

            @Override
            public void cancel() {
                // Cancel only closes the dialog; the activity stays open.
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }
}
