/*
 * Shows the user's roles in a list, logs in as the role tapped, then loads the profile. The role
 * list and the index to highlight arrive as intent extras. The frontPage extra picks the mode.
 * With 1, as DynamicLoginActivity sends, the back arrow and icon are hidden, the title changes and
 * key presses go to isExitApp. With 0, the default, a result carrying the chosen role is set, and
 * the page just finishes once the profile loads. A successful login stores the ids, role and push
 * key, and a successful profile call stores the mobile number and its verified flag.
 */
package com.alvirix.cloud.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.model.RoleLoginModel;
import com.alvirix.cloud.app.model.UserProfileModel;
import com.alvirix.cloud.app.model.bean.RolesBean;
import com.alvirix.cloud.app.model.bean.UserProfileBean;
import com.alvirix.cloud.app.recycleview.OnItemClickListenter;
import com.alvirix.cloud.app.recycleview.XRecyclerView;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.Impl.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 选择角色页
 */
public class SwitchAccountActivity extends BaseActivity implements View.OnClickListener {

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mIconTitleSwitchAccountIv;
    private TextView mTitleSwitchAccountTv;
    private TextView mbackChooseRoleTv;
    private ImageView mBackToolBarIv;
    private Toolbar mToolbar;
    private XRecyclerView mRoleListChooseRoleXrcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_choose_role);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.mCollapsingToolbarLayout);
        mIconTitleSwitchAccountIv = (ImageView) findViewById(R.id.mIconTitleSwitchAccountIv);
        mTitleSwitchAccountTv = (TextView) findViewById(R.id.mTitleSwitchAccountTv);
        mBackToolBarIv = (ImageView) findViewById(R.id.mBackToolBarIv);
        mRoleListChooseRoleXrcv = (XRecyclerView) findViewById(R.id.mRoleListChooseRoleXrcv);
        mCollapsingToolbarLayout.setTitle(" ");
        mBackToolBarIv.setOnClickListener(this);
        mRoleListChooseRoleXrcv.setLayoutManager(new LinearLayoutManager(this));
        mRoleListChooseRoleXrcv.setPullRefreshEnabled(false);
    }

    /**
     * 0 when the extra is absent; 1 when DynamicLoginActivity starts this page after a password
     * reset.
     */
    private int mFrontPage;

    @Override
    protected void initData() {
        mFrontPage = getIntent().getIntExtra("frontPage", 0);
        if (mFrontPage == 1) {
            mBackToolBarIv.setVisibility(View.GONE);
            mIconTitleSwitchAccountIv.setVisibility(View.GONE);
            mTitleSwitchAccountTv.setText("请选择登陆账号");
        }
        final ArrayList<RolesBean> roleList = (ArrayList<RolesBean>) getIntent().getSerializableExtra("roleList");
        // -1 when the extra is absent; the adapter receives the value as given.
        int highLightIndex = getIntent().getIntExtra("highLightIndex", -1);
        ChooseRoleAdapter chooseRoleAdapter = new ChooseRoleAdapter(roleList,
                highLightIndex);
        mRoleListChooseRoleXrcv.setAdapter(chooseRoleAdapter);
        chooseRoleAdapter.setOnItemClickListener(new OnItemClickListenter() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog is hidden again in both callbacks of the login request.
                showLoadingDialog(true);
                // 列表带有头部,位置需减一
                confirmUserRole(roleList.get(position - 1));

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Stores the chosen role's org, role and detail in shared preferences first, then logs in by
     * the role's index.
     */
    private void confirmUserRole(final RolesBean rolesBean) {
        SPUtils.setShareString("role_org", rolesBean.getOrg());
        SPUtils.setShareString("user_role", rolesBean.getRole());
        SPUtils.setShareString("user_role_detail", rolesBean.getRoleDetail());
        if (mFrontPage == 0) {
            Intent intent = new Intent();
            intent.putExtra("user_role", rolesBean.getRole());
            // The result (switch-account code plus the chosen role) is set before the request. The
            // caller gets it whenever this page finishes, including a back press after a failed
            // login.
            setResult(Constants.RESULT_SWITCHACCOUNT, intent);
        }
        OkHttpUtils.post().url("https://api.service.example/passport/v3/passport.user.login").
                addParams("token", SPUtils.getShareString("token"))
                .addParams("index", rolesBean.getIndex())
                .build().execute(new GenericsCallback<RoleLoginModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadingDialog(false);
                showToast("网络错误,稍后重试");
                if (e != null) {
                    Log.d(TAG, "onError: " + e.toString());
                }
            }

            @Override
            public void onResponse(RoleLoginModel response, int id) {
                showLoadingDialog(false);
                if (response != null) {
                    if (response.isSuccess()) {
                        SPUtils.setShareLong("user_passportID", response.getPassportId());
                        SPUtils.setShareLong("USER_ID", response.getUserId());
                        // Overwrites the user_role taken from the list entry with the role the
                        // server returns.
                        SPUtils.setShareString("user_role", response.getRole());
                        SPUtils.setShareString("USER_PUSHKEY", response.getPushKey());
                        getUserRoleInfo();
                    } else {
                        ToastUtils.show(response.getError().getMessage());
                    }
                } else {
                    showToast("网络错误,稍后重试");
                }
            }
        });
    }

    /**
     * Reads only the first profile entry. With frontPage 0 the page finishes, and the caller gets
     * the result already set in confirmUserRole; any other value opens the main screen.
     */
    private void getUserRoleInfo() {
        OkHttpUtils.post()
                .url("https://api.service.example/user/v3/self.profile.get")
                .addParams("token", SPUtils.getShareString("token"))
                .build()
                .execute(new GenericsCallback<UserProfileModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络错误,请稍后重试");
                        if (e != null) {
                            Log.d(TAG, "onError: " + e.toString());
                        }
                    }

                    @Override
                    public void onResponse(UserProfileModel response, int id) {
                        // A null or failed reply only shows a toast, so the user stays on the list
                        // and can tap again.
                        if (response != null && response.isSuccess()) {
                            UserProfileBean bean = response.getData().get(0);
                            SPUtils.setShareString("user_mobile", bean.getMobile());
                            SPUtils.setShareBoolean("is_mobile_verifyed", bean.isIsMobileVerified());
                            if (mFrontPage != 0) {
                                startActivity(MainActivity.class, null, true);
                            } else {
                                finish();
                            }
                        } else {
                            showToast("网络错误");
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackToolBarIv:
                finish();
                break;
        }
    }

    /**
     * A non-zero frontPage has no back arrow, so key presses go to isExitApp and its return value
     * is passed on as is.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFrontPage != 0) {
            return isExitApp(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
