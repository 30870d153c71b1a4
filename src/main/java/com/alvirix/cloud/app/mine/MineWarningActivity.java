/*
 * Shows the warning page in a MineWarningFragment under a transparent status bar with dark text.
 * The token and user role saved in SPUtils are passed as query parameters.
 */
package com.alvirix.cloud.app.mine;

import android.os.Bundle;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.webview.MineWarningFragment;

import java.util.UUID;

/**
 * 我的预警: the H5 app's warning page (its #/warning route, with the same token and role
 * parameters as the home page).
 */
public class MineWarningActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_mine_warning);
    }

    @Override
    protected void initView() {
        MineWarningFragment warningFragment = new MineWarningFragment();
        // The random UUID, appended as its own query item, makes each opened address distinct from
        // the last. A null token or role would be concatenated as the text "null".
        warningFragment.setUrl("https://m.example/"
                + "app/#/warning?"
                + "token=" + SPUtils.getShareString("token")
                + "&role=" + SPUtils.getShareString("user_role")
                + "&" + UUID.randomUUID());
        // The fragment is added, not replaced, into mContainerMineWarningFl each time initView
        // runs.
        getFragmentManager().beginTransaction().add(R.id.mContainerMineWarningFl, warningFragment).commit();
    }

    @Override
    protected void initData() {

    }
}
