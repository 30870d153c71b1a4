/*
 * Runs a multi-step test flow inside one container, choosing the first step fragment from the
 * intent's "status" extra and then swapping fragments whenever a fragment reports an interaction
 * carrying a key URI. The current key is kept in fragFragmentVisible, which both the switching
 * code and the back handling read. On the crop, question and story steps, back opens a confirm
 * dialog instead of leaving. On destroy it calls FileUtils.clearCropped and, if a HomeFragment is
 * found on the fragment stack, asks it to refresh its list.
 */
package com.alvirix.cloud.app.view.Impl.HTP;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.base.BaseFragment;
import com.alvirix.cloud.app.presenter.IHTPPresenter;
import com.alvirix.cloud.app.presenter.Impl.HTPPresenterImpl;
import com.alvirix.cloud.app.utils.FileUtils;
import com.alvirix.cloud.app.utils.HTPFragmentFactory;
import com.alvirix.cloud.app.utils.OnFragmentInteractionListener;
import com.alvirix.cloud.app.utils.StackFragmentManager;
import com.alvirix.cloud.app.view.IHTPView;
import com.alvirix.cloud.app.webview.HomeFragment;
import com.alvirix.cloud.app.widget.CommonDialog;

/**
 * HTP 测试
 */
public class HTPActivity extends BaseActivity
        implements IHTPView, OnFragmentInteractionListener, View.OnClickListener {

    private ImageView mBackToolBarIv;
    private TextView mTitleToolBarTv;
    private FrameLayout mContainerHTPFl;
    private IHTPPresenter mPresenter;
    //用于记录fragment showOrHide状态
    private String fragFragmentVisible;
    /**
     * A single dialog is shared by all three guarded steps, and onBackPressed sets its text before
     * each show.
     */
    private CommonDialog mCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_htp);
    }

    @Override
    protected void initView() {
        mBackToolBarIv = (ImageView) findViewById(R.id.mBackToolBarIv);
        mTitleToolBarTv = (TextView) findViewById(R.id.mTitleToolBarTv);
        mContainerHTPFl = (FrameLayout) findViewById(R.id.mContainerHTPFl);
        mBackToolBarIv.setOnClickListener(this);
        mPresenter = new HTPPresenterImpl(this);

        // 设置dialog
        mCommonDialog = new CommonDialog(this, 1);
        mCommonDialog.setCallBack(new CommonDialog.CallBack() {
            @Override
            public void confirm() {
                // Calls the framework back behaviour directly, because the overridden
                // onBackPressed would see the same key and show the dialog again.
                HTPActivity.super.onBackPressed();
            }

            @Override
            public void cancel() {
                // Cancel only closes the dialog, so the user stays on the current step.
                mCommonDialog.dismiss();
            }
        });

    }

    /**
     * 从 intent 获取 activityId
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        String activityId = intent.getStringExtra("activityId");
        String status = intent.getStringExtra("status");
        //根据测试阶段 进行相应的跳转
        fragFragmentVisible = "startFragHTP";
        if (status != null) {
            switch (status) {
                case "NOT_TESTED":
                    fragFragmentVisible = "startFragHTP";
                    break;
                case "HOUSE":
                    fragFragmentVisible = "cropFragHTP";
                    break;
                case "ANSWER":
                    fragFragmentVisible = "questionFragHTP";
                    break;
                default:
                    fragFragmentVisible = "startFragHTP";
                    break;
            }
        }
        // The "activityId" extra is passed on as the taskID for the first fragment.
        initDefaultFrag(activityId, fragFragmentVisible);
    }

    private void initDefaultFrag(String taskID, String frag) {
        //第一次启动需要实例化fragment
        Bundle bundle = new Bundle();
        bundle.putString("taskID", taskID);
        // Reuses the same switch path that fragments call, with the task id stored under the
        // "taskID" bundle key.
        onFragmentInteraction(Uri.parse(frag), bundle);
    }


    /**
     * 响应点击事件
     *
     * @param v 任意点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackToolBarIv:
                onBackPressed();
                break;
        }
    }


    /**
     * 用于Fragment通信进行fragment切换
     *
     * @param uri   fragment的key
     * @param bundle 包含的数据(如：taskId)
     */
    @Override
    public void onFragmentInteraction(Uri uri, Bundle bundle) {
        fragFragmentVisible = uri.toString();
        if (fragFragmentVisible != null) {
            BaseFragment fragment = HTPFragmentFactory
                    .getFragment(fragFragmentVisible, bundle.getString("taskID"), "");
            // Only the story step receives the whole bundle as its arguments; the other steps get
            // just the task id through the factory.
            if ("storyFragHTP".equals(fragFragmentVisible)) {
                fragment.setArguments(bundle);
            }
            showOrHideFrag(fragment);
        }
    }


    /**
     * 切换fragment
     *
     * @param showFrag showFrag
     */
    public void showOrHideFrag(Fragment showFrag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Replace removes whatever fragment is in the container and tags the new one with its
        // class name. No back-stack entry is added, so system back never steps between fragments.
        ft.replace(R.id.mContainerHTPFl, showFrag, showFrag.getClass().getName());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Any other key, including "startFragHTP", falls through to the normal back behaviour.
        if ("cropFragHTP".equals(fragFragmentVisible)) {
            mCommonDialog.setContent("您尚未完成截图，现在返回需重新截图!");
            mCommonDialog.show();
        } else if ("questionFragHTP".equals(fragFragmentVisible)) {
            mCommonDialog.setContent("现在返回将重新开始答题!");
            mCommonDialog.show();
        } else if ("storyFragHTP".equals(fragFragmentVisible)) {
            mCommonDialog.setContent("您尚未完成绘画描述，现在返回需重新答题!");
            mCommonDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Fragment fragment = StackFragmentManager.getFragmentManager().getFragmentFromStack(HomeFragment.class);
        // This cleanup runs on every destroy, including one that follows a confirmed back press.
        FileUtils.getInstance().clearCropped(getApplicationContext());
        // The instanceof check also rules out null before the cast.
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).refreshHTPList();
        }
    }
}
