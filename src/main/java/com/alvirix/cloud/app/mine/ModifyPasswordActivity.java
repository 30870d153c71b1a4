/*
 * Lets the user change their password. Three text fields are watched as they change, and the
 * commit button is enabled only while the old field is non-empty and both new fields hold 8 to 32
 * characters. A tap on commit runs further local checks in a fixed order and, if all pass, posts
 * the stored token with the old and new passwords. The three boolean flags are the state shared
 * between the watchers and changeCommitBG, which reads them after every edit.
 */
package com.alvirix.cloud.app.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.model.ModifyPwdModel;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackToolBarIv;
    private EditText mOldPwdModifyPwdEt;
    private EditText mNewPwdModifyPwdEt;
    private EditText mAgainPwdModifyPwdEt;
    private ShadowBtnView mCommitModifyPwdSbv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void initView() {
        mBackToolBarIv = (ImageView) findViewById(R.id.mBackToolBarIv);
        mOldPwdModifyPwdEt = (EditText) findViewById(R.id.mOldPwdModifyPwdEt);
        mNewPwdModifyPwdEt = (EditText) findViewById(R.id.mNewPwdModifyPwdEt);
        mAgainPwdModifyPwdEt = (EditText) findViewById(R.id.mAgainPwdModifyPwdEt);
        mCommitModifyPwdSbv = (ShadowBtnView) findViewById(R.id.mCommitModifyPwdSbv);
        mBackToolBarIv.setOnClickListener(this);
        mCommitModifyPwdSbv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initEvent();
    }

    protected void initEvent() {
        watchInputEvent();
        // Run once up front so the button starts disabled, because all three flags are still false
        // before any text is typed.
        changeCommitBG();

    }


    /**
     * Each flag records whether one field passes its rule. The watchers below set them, and
     * changeCommitBG combines them.
     */
    private boolean isOriginInputOk = false;
    private boolean isNewInputOk = false;
    private boolean isAgainInputOk = false;

    private void watchInputEvent() {
        mOldPwdModifyPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old password only has to be non-empty to enable the button; its content is
                // sent as typed.
                if (s.length() > 0) {
                    isOriginInputOk = true;
                } else {
                    isOriginInputOk = false;
                }
                changeCommitBG();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNewPwdModifyPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the length decides this flag. The mix of characters is checked on commit,
                // in checkModifyPWD.
                if (watchInputText(s.length())) {
                    isNewInputOk = true;
                } else {
                    isNewInputOk = false;
                }
                changeCommitBG();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        mAgainPwdModifyPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The repeat field uses the same length rule rather than equality with the new
                // field; the match is checked on commit.
                if (watchInputText(s.length())) {
                    isAgainInputOk = true;
                } else {
                    isAgainInputOk = false;
                }
                changeCommitBG();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The range is inclusive: 7 characters gives false, 8 and 32 give true, and 33 gives false.
     * These bounds match the {8,32} in the commit regexes.
     */
    private boolean watchInputText(int count) {
        return count >= 8 && count <= 32;
    }


    private void changeCommitBG() {
        // All three must pass. For example, an old value "a", a new value of 10 characters and a
        // repeat of 7 characters leave the button disabled.
        if (isOriginInputOk && isNewInputOk && isAgainInputOk) {
            mCommitModifyPwdSbv.setEnabled(true);
        } else {
            mCommitModifyPwdSbv.setEnabled(false);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackToolBarIv:
                finish();
                break;
            case R.id.mCommitModifyPwdSbv:
                checkModifyPWD();
                break;
            default:
                break;
        }

    }

    /**
     * Only the first failing check is shown, tested in this order: new equals old, then new and
     * repeat differ, then the character rule. The regexes reject a new password made only of
     * digits or only of letters, and contains(" ") rejects any space. So 12345678 and abcdefgh
     * fail, while abcd1234 passes.
     */
    private void checkModifyPWD() {
        String numRegix = "^\\d{8,32}$";
        String wordRegix = "^[A-Za-z]{8,32}$";
        String originPWD = mOldPwdModifyPwdEt.getText().toString();
        String newPWD = mNewPwdModifyPwdEt.getText().toString();
        String againPWD = mAgainPwdModifyPwdEt.getText().toString();

        if (TextUtils.equals(originPWD, newPWD)) {
            showToast("新密码不能和原密码相同");
        } else if (!TextUtils.equals(newPWD, againPWD)) {
            showToast("两次密码输入不一致");

        } else if (newPWD.matches(numRegix) || newPWD.matches(wordRegix) || newPWD.contains(" ")) {
            showToast("新密码为8~32位字母数字或符号组合，无空格");

        } else {

            // Only the old and new values are sent, since the repeat has already been shown equal
            // to the new one.
            commitPwd(originPWD, newPWD);
        }

    }

    /**
     * Posts the stored token with the old and new passwords. On success the screen closes. A
     * server-side failure shows the server's error message. A transport error shows a toast, and the
     * screen stays open.
     */
    private void commitPwd(String originPWD, String newPWD) {

        OkHttpUtils
                .post()
                .url("https://cloud-api.example/passport/v3/passport.password.set")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("oldPassword", originPWD)
                .addParams("password", newPWD)
                .build()
                .execute(new GenericsCallback<ModifyPwdModel>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception is logged only when the debug switch is on, but the user
                        // gets the network-error toast in every case.
                        if (UrlConstant.DEBUG)
                            Log.d("lo->", "ModifyPasswordActivity-onError-" + e.toString());
                        showToast("网络出错");
                    }

                    @Override
                    public void onResponse(ModifyPwdModel response, int id) {
                        if (response != null) {
                            // finish() runs only on success, so after a server-side failure the
                            // fields keep their text for another try.
                            if (response.isSuccess()) {
                                showToast("密码修改成功");
                                finish();
                            } else {

                                showToast(response.getError().getMessage());

                            }
                        } else {
                            // A null parsed response is reported the same way as a transport
                            // error.
                            showToast("网络出错");
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
