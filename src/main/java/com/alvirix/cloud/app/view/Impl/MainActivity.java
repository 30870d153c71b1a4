/*
 * Main screen with a bottom bar of three tabs, home, messages and mine, whose fragments share one
 * container. Each tab's fragment is added once under a tag from getFragmentTag and afterwards only
 * shown, while the previous tab's fragment, remembered through preCheckId, is hidden in the same
 * transaction. The home tab is a web page whose URL carries the saved token and role plus a random
 * UUID, and reloadHomeView rebuilds it when the tab is reshown after being hidden or after an
 * account switch. The presenter reports chat start-up and unread messages through IMainView, is
 * asked to start chat on every resume and is unregistered in onDestroy. Permission results route
 * to QR scanning or feedback.
 */
package com.alvirix.cloud.app.view.Impl;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.home.qrcodescan.QRScanActivity;
import com.alvirix.cloud.app.mine.MineFragment;
import com.alvirix.cloud.app.mine.feedback.FeedBackActivity;
import com.alvirix.cloud.app.presenter.Impl.MainPresenterImpl;
import com.alvirix.cloud.app.presenter.MainPresenter;
import com.alvirix.cloud.app.utils.DensityUtil;
import com.alvirix.cloud.app.utils.DisplayUtil;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.IMainView;
import com.alvirix.cloud.app.webview.EvaluationFragment;
import com.alvirix.cloud.app.webview.HomeFragment;

import java.util.UUID;

public class MainActivity extends BaseActivity implements IMainView, View.OnClickListener {

    private LinearLayout mBottomBarMainLl;
    private TextView mTextHomeBottomBarMainTv;
    private TextView mTextMsgBottomBarMainTv;

    private ImageView mBadgeMsgBottomBarMainIv;

    private TextView mTextMineBottomBarMainTv;
    private FrameLayout mFl_container;

    /**
     * Each tab fragment stays null until its tab is first clicked; once set it is reused and never
     * replaced.
     */
    private HomeFragment mHomeFragment;
    private MineFragment mineFragment = null;
    private EvaluationFragment evaluationFragment;
    private MsgListFragment mMsgListFragment;
    private MainPresenter mPresenter;
    /**
     * Id of the tab clicked last, 0 until the first click; onClick uses it to hide that tab's
     * fragment.
     */
    private int preCheckId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The tabs are added again by initView; restored ones would lie under them.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        mFl_container = (FrameLayout) findViewById(R.id.fl_container);
        mBottomBarMainLl = findViewById(R.id.mBottomBarMainLl);
        mTextHomeBottomBarMainTv = (TextView) findViewById(R.id.mTextHomeBottomBarMainTv);
        mTextMsgBottomBarMainTv = (TextView) findViewById(R.id.mTextMsgBottomBarMainTv);
        mBadgeMsgBottomBarMainIv = (ImageView) findViewById(R.id.mBadgeMsgBottomBarMainIv);
        mTextMineBottomBarMainTv = (TextView) findViewById(R.id.mTextMineBottomBarMainTv);

        mTextHomeBottomBarMainTv.setOnClickListener(MainActivity.this);
        mTextMsgBottomBarMainTv.setOnClickListener(MainActivity.this);
        mTextMineBottomBarMainTv.setOnClickListener(MainActivity.this);
        // Clicking the home tab here adds the home fragment and selects its tab as the first
        // screen; it runs before mPresenter is assigned, which onClick does not use.
        mTextHomeBottomBarMainTv.performClick();

        mPresenter = new MainPresenterImpl(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onInitChat(boolean status, String result) {
        // Only a failed chat start shows its message.
        if (!status) {
            showToast(result);
        }
    }

    @Override
    public void setUnreadBadge(boolean showUnreadBadge) {
        if (showUnreadBadge) {
            mBadgeMsgBottomBarMainIv.setVisibility(View.VISIBLE);
        } else {
            mBadgeMsgBottomBarMainIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A preCheckId of 0 means nothing is shown yet, so nothing is hidden; an id without a tag
        // returns before any tab change, leaving the transaction uncommitted.
        if (preCheckId != 0) {
            if (getFragmentTag(preCheckId) == null) {
                return;
            }
            fragmentTransaction.hide(getFragmentManager().findFragmentByTag(getFragmentTag(preCheckId)));
        }
        switch (v.getId()) {
            case R.id.mTextHomeBottomBarMainTv:
                setBottomBarStatus(v);
                // The random UUID makes each built URL differ; this string is used only when the
                // home fragment is first created.
                String homeUrl = "https://m.example/"
                        + "app/#/index?"
                        + "token=" + SPUtils.getShareString("token")
                        + "&role=" + SPUtils.getShareString("user_role")
                        + "&" + UUID.randomUUID();

                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    // The first load adds the screen height, converted by px2dip, as innerHeight
                    // and 40 less as indexHeight, e.g. 640 gives innerHeight=640&indexHeight=600.
                    mHomeFragment.setUrl( homeUrl
                            + "&innerHeight=" + DensityUtil.px2dip(this, DisplayUtil.getScreenHeight(this))
                            + "&indexHeight=" + (DensityUtil.px2dip(this, DisplayUtil.getScreenHeight(this)) - 40));
                    fragmentTransaction.add(R.id.fl_container, mHomeFragment, getFragmentTag(v.getId()));
                } else {
                    // Returning to a hidden home tab reloads the page with a fresh URL before
                    // showing it; a home tab that is already visible is only shown again.
                    if (mHomeFragment.isHidden()) {
                        reloadHomeView();
                    }
                    fragmentTransaction.show(mHomeFragment);
                }
                fragmentTransaction.commit();
                // ll_back is null until the fragment's view exists, as right after the first add
                // since commit runs later; when it is visible, its click handler is run on each
                // home tab click.
                if (mHomeFragment.ll_back != null) {
                    if (mHomeFragment.ll_back.getVisibility() == View.VISIBLE) {
                        mHomeFragment.ll_back.performClick();
                    }
                }
                break;
            case R.id.mTextMineBottomBarMainTv:
                setBottomBarStatus(v);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fl_container, mineFragment, getFragmentTag(v.getId()));
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.mTextMsgBottomBarMainTv:
                setBottomBarStatus(v);
                if (mMsgListFragment == null) {
                    mMsgListFragment = new MsgListFragment();
                    fragmentTransaction.add(R.id.fl_container, mMsgListFragment, getFragmentTag(v.getId()));
                } else {
                    fragmentTransaction.show(mMsgListFragment);
                }
                fragmentTransaction.commit();
                break;
            default:
        }
        // Set after the switch, so the next click hides this tab's fragment.
        preCheckId = v.getId();
    }

    /**
     * All three tabs are reset to unselected and colContent first, then only the clicked one is
     * selected and given colPrimary; any other view id leaves all three reset.
     */
    private void setBottomBarStatus(View v) {
        mTextHomeBottomBarMainTv.setSelected(false);
        mTextMsgBottomBarMainTv.setSelected(false);
        mTextMineBottomBarMainTv.setSelected(false);

        mTextHomeBottomBarMainTv.setTextColor(getResources().getColor(R.color.colContent));
        mTextMsgBottomBarMainTv.setTextColor(getResources().getColor(R.color.colContent));
        mTextMineBottomBarMainTv.setTextColor(getResources().getColor(R.color.colContent));

        switch (v.getId()) {
            case R.id.mTextHomeBottomBarMainTv:
                mTextHomeBottomBarMainTv.setSelected(true);
                mTextHomeBottomBarMainTv.setTextColor(getResources().getColor(R.color.colPrimary));
                break;
            case R.id.mTextMineBottomBarMainTv:
                mTextMineBottomBarMainTv.setSelected(true);
                mTextMineBottomBarMainTv.setTextColor(getResources().getColor(R.color.colPrimary));
                break;
            case R.id.mTextMsgBottomBarMainTv:
                mTextMsgBottomBarMainTv.setSelected(true);
                mTextMsgBottomBarMainTv.setTextColor(getResources().getColor(R.color.colPrimary));
                break;
            default:
        }

    }


    /**
     * Maps each tab id to the tag its fragment is added under; any other id gives null, which
     * onClick treats as no tab.
     */
    private String getFragmentTag(int id) {
        String tag = null;
        switch (id) {
            case R.id.mTextHomeBottomBarMainTv:
                tag = "mTextHomeBottomBarMainTv";
                break;
            case R.id.mTextMineBottomBarMainTv:
                tag = "mTextMineBottomBarMainTv";
                break;
            case R.id.mTextMsgBottomBarMainTv:
                tag = "mTextMsgBottomBarMainTv";
                break;
            default:
        }
        return tag;
    }

    /**
     * true makes the bar visible and false sets it to GONE.
     */
    public void hideNavigationBar(boolean isShow) {
        if (isShow) {
            mBottomBarMainLl.setVisibility(View.VISIBLE);
        } else {
            mBottomBarMainLl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the home page hides the bottom bar, Back navigates the web view back instead of
        // leaving. Every other key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mHomeFragment != null && !mHomeFragment.getBottomBarIsShow()) {
                mHomeFragment.getWebView().goBack();
                return true;
            }
            // With no home fragment yet or the bar shown, the Back press is left to isExitApp.
            return isExitApp(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chat is started again on every resume; failures come back through onInitChat.
        mPresenter.initChat();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter's bus subscription is dropped first, then the container's views are
        // removed and the home page's cache cleared if it was ever created, all before
        // super.onDestroy.
        mPresenter.unRegisterRxBus();
        mFl_container.removeAllViews();
        if (mHomeFragment != null) {
            mHomeFragment.cleanCache();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the switch-account request with its result reloads the home page. It then falls
            // into the default break.
            case Constants.REQUEST_MINE_TO_SWITCHACCOUNT:
                if (resultCode == Constants.RESULT_SWITCHACCOUNT) {
                    reloadHomeView();
                }
            default:
                break;
        }
    }

    /**
     * Builds the same base URL from the current token and role with a new UUID, but without the
     * height parameters of the first load; nothing happens while the home fragment is null.
     */
    public void reloadHomeView() {
        String homeUrl = "https://m.example/"
                + "app/#/index?"
                + "token=" + SPUtils.getShareString("token")
                + "&role=" + SPUtils.getShareString("user_role")
                + "&" + UUID.randomUUID();
        if (mHomeFragment != null) {
            mHomeFragment.reloadURL(homeUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The QR-scan request leads to QR scanning and the choose-image one to feedback. Any
        // denied permission opens the app's details screen instead.
        if (requestCode == Constants.PERMISSION_QRSACN) {
            boolean isAllGranted = true;
            // Any single denial sets the flag false; an empty result array leaves it true.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                startActivity(QRScanActivity.class, null, false);
            } else {
                openAppDetails();
            }
        } else if (requestCode == Constants.PERMISSION_CHOOSE_IMG) {
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                startActivity(FeedBackActivity.class, null, false);
            } else {
                openAppDetails();
            }
        }
    }
}
