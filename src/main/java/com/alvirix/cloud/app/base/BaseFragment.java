/*
 * Base for fragments built on the platform android.app.Fragment. onCreate registers the fragment
 * with StackFragmentManager and begins a transaction once. onResume and onPause send page start
 * and end events to analytics. It also offers helpers for toggling paired views, swapping views, a
 * loading dialog, and a public next-step listener that other code sets and reads.
 */
package com.alvirix.cloud.app.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.login.DynamicLogin.OnFragNextClickListener;
import com.alvirix.cloud.app.utils.DisplayUtil;
import com.alvirix.cloud.app.utils.StackFragmentManager;
import com.alvirix.cloud.app.widget.CustomLoadingDialog;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {
    private CustomLoadingDialog mLoadingDialog;
    public OnFragNextClickListener mOnFragNextClickListener;// 跳转下一页接口 适用动态登录切换到绑定
    private FragmentTransaction mTransaction;
    public String TAG = Constants.TAG;


    /**
     * 只是初始化栈管理和事务体 其他完全复写到子类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackFragmentManager.getFragmentManager().addFragment(this);
        // The null check means only the first onCreate of an instance begins a transaction from
        // getFragmentManager().
        if (mTransaction == null) {
            FragmentManager fragmentManager = getFragmentManager();
            mTransaction = fragmentManager.beginTransaction();
        }
    }

    /**
     * 简单的提示框
     *
     * @param msg
     */
    public void showToast(final String msg) {
        DisplayUtil.showCommonToast(msg);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name is the fragment's toString, so the start here and the end in onPause use
        // the same name for the same instance.
        MobclickAgent.onPageStart("" + this);//友盟申请
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("" + this);//友盟申请
    }


    /**
     * 改变面板颜色 和字体颜色
     *
     * @param background 背景底板
     * @param textCol    图标颜色
     * @param isValid    是否有效点
     */
    public void changeButtomStatus(View background, View textCol, Boolean isValid) {
        // When isValid is true, background is hidden and textCol shown; when false it is the
        // reverse. Views are only changed if either is not already in the target state.
        if (isValid) {
            if (background.getVisibility() != View.GONE || textCol.getVisibility() != View.VISIBLE) {
                background.setVisibility(View.GONE);
                textCol.setVisibility(View.VISIBLE);
            }
        } else {
            if (background.getVisibility() != View.VISIBLE || textCol.getVisibility() != View.GONE) {
                background.setVisibility(View.VISIBLE);
                textCol.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 切换显示页面
     * 用于一个Fragment显示多个页面
     * 0->显示  4->Invisible (占位)  8->gone
     *
     * @param showView  要显示的
     * @param hideViews 要隐藏的
     */
    public void showHideView(View showView, View... hideViews) {
        // Unlike the activity version, this checks only showView's own visibility and not its
        // ancestors, so a VISIBLE view inside a hidden parent is treated as already shown.
        if (showView.getVisibility() != View.VISIBLE) {
            showView.setVisibility(View.VISIBLE);
            for (View view : hideViews) {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示隐藏加载框
     */
    public void showFragLoadingView(Context context, boolean isShow) {
        // A null context does nothing, and any dialog already showing stays up.
        if (context == null) return;
        // 判断此时的mLoadingDialog对应的view是不是已经show的view 如果是先dismiss 然后初始化进来
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        mLoadingDialog = new CustomLoadingDialog(context); //自定义加载框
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
     * 还是给出一个接口类 用于各fragment活动的监听动作发生在此fragment中
     */
    public void setOnFragNextClickListener(OnFragNextClickListener onFragNextClickListener) {
        // The listener is stored in the public field, which subclasses call to move on to the next
        // page.
        this.mOnFragNextClickListener = onFragNextClickListener;
    }

}
