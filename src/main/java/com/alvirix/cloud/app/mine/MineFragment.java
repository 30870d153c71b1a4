package com.alvirix.cloud.app.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.base.BaseFragment;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.home.qrcodescan.QRScanActivity;
import com.alvirix.cloud.app.login.BindPhoneActivity;
import com.alvirix.cloud.app.login.SwitchAccountActivity;
import com.alvirix.cloud.app.mine.MyReservation.MyReservationActivity;
import com.alvirix.cloud.app.mine.feedback.FeedBackActivity;
import com.alvirix.cloud.app.model.LogoutModel;
import com.alvirix.cloud.app.model.RolesListModel;
import com.alvirix.cloud.app.model.UserModule;
import com.alvirix.cloud.app.model.UserProfileModel;
import com.alvirix.cloud.app.model.bean.RolesBean;
import com.alvirix.cloud.app.model.bean.UserProfileBean;
import com.alvirix.cloud.app.utils.DisplayUtil;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.Impl.MainActivity;
import com.alvirix.cloud.app.widget.CommonDialog;
import com.alvirix.cloud.app.widget.ObservableScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Profile, role-switch and settings page. Profile and role list are fetched again on every
 * onResume.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	public static final int REFRESH_PAGE =1;
	private TextView mRealNameFragmentMineTv, mBindPhoneNumFragmentMineTv, warning_unread_num, reservation_unread_num;
	private LinearLayout  mWarningFragMineLl, mReservationFragMineLl,  mBindPhoneFrameMineLl,
			mSwitchAccountFragMineLl;

	private RelativeLayout mRl_mine_top;
	private ObservableScrollView mScrollView;
	private ImageView mRightArrowBindPhoneFragMineIv;

	private TextView mSwitchRoleMineTv;
	private TextView mine_title;
	private float top_height;
	private ImageView avatar;
	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the fragment,
	 * and refreshPage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_PAGE:
					if (isAdded()) refreshPage();   // not after the page has left
					break;
			}
			super.handleMessage(msg);
		}
	};
	private ArrayList<RolesBean> mRoles = new ArrayList();
	/**
	 * Filled from the role response; the switch-account page highlights this role.
	 */
	private int mHightLightIndex = -1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mRl_mine_top = (RelativeLayout) view.findViewById(R.id.rl_mine_top);

		avatar = (ImageView) view.findViewById(R.id.avatar);
		mRealNameFragmentMineTv = (TextView) view.findViewById(R.id.mRealNameFragmentMineTv);
		mWarningFragMineLl = (LinearLayout) view.findViewById(R.id.mWarningFragMineLl);
		mReservationFragMineLl = (LinearLayout) view.findViewById(R.id.mReservationFragMineLl);
		mBindPhoneFrameMineLl = (LinearLayout) view.findViewById(R.id.mBindPhoneFragMineLl);
		mBindPhoneNumFragmentMineTv = (TextView) view.findViewById(R.id.mBindPhoneNumFragmentMineTv);
		mRightArrowBindPhoneFragMineIv= (ImageView) view.findViewById(R.id.mRightArrowBindPhoneFragMineIv);
		mine_title = (TextView) view.findViewById(R.id.mine_title);
		warning_unread_num = (TextView) view.findViewById(R.id.warning_unread_num);
		reservation_unread_num = (TextView) view.findViewById(R.id.reservation_unread_num);
		mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
		mSwitchAccountFragMineLl = (LinearLayout) view.findViewById(R.id.mSwitchAccountFragMineLl);
		mSwitchRoleMineTv = (TextView) view.findViewById(R.id.mSwitchRoleMineTv);

		mSwitchAccountFragMineLl.setOnClickListener(this);
		mBindPhoneFrameMineLl.setOnClickListener(this);
		mWarningFragMineLl.setOnClickListener(this);
		mReservationFragMineLl.setOnClickListener(this);
		view.findViewById(R.id.mModifyPwdFragMineLl).setOnClickListener(this);
		view.findViewById(R.id.mQRScanFragMineLl).setOnClickListener(this);
		view.findViewById(R.id.mFeedBackFragMineLl).setOnClickListener(this);
		view.findViewById(R.id.mAboutFragMineLl).setOnClickListener(this);
		view.findViewById(R.id.mLogoutShadowBtn).setOnClickListener(this);

		top_height = DisplayUtil.Dp2Px(158);
		mScrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Offsets within top_height repaint the header, and so does the first step past it,
				// which makes it opaque. Further past it, the colour stays.
				if (y < top_height || oldy < top_height) {//mScrollView是当前滑动的view，top_height是我设定的滑动内容的高度，
					// Fraction of the header scrolled: y at half of top_height gives alpha
					// (int)(255 * 0.5) = 127.
					float ratio = Math.min(y / top_height, 1);
					mRl_mine_top.setBackgroundColor(Color.argb((int) (255 * ratio), 48, 149, 252));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) getActivity()).showLoadingDialog(true);
		initNetworkData();
	}

	private void initNetworkData() {
		// The two requests run concurrently and neither waits for the other. mRoles may still hold
		// the previous list while the profile is shown.
		getNetData4UserInfo();
		getUserRole();
	}

	private void getNetData4UserInfo() {
		OkHttpUtils.post()
				.url("https://api.example/user/v3/self.profile.get")
				.addParams("token", SPUtils.getShareString("token"))
				.build()
				.execute(new GenericsCallback<UserProfileModel>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						if (!isAdded()) return;   // the page has left meanwhile
						showToast("网络错误,稍后重试");
						((BaseActivity) getActivity()).showLoadingDialog(false);
						if (UrlConstant.DEBUG)
							Log.d(TAG, "onError: " + e.toString());
					}

					@Override
					public void onResponse(UserProfileModel response, int id) {
						if (!isAdded()) return;   // the page has left meanwhile
						if (response == null) {
							((BaseActivity) getActivity()).showLoadingDialog(false);
							return;
						}

						if (response.isSuccess()) {
							// A successful response is taken to carry at least one profile; only
							// the first is used.
							UserProfileBean data = response.getData().get(0);
							// The values go to preferences first. refreshPage reads them back from
							// there, not from data.
							SPUtils.setShareString("user_mobile", data.getMobile());
							SPUtils.setShareBoolean("is_mobile_verifyed", data.isIsMobileVerified());
							SPUtils.setShareString("user_realname", data.getRealName());
							SPUtils.setShareString("user_role_sex", data.getSex());

							// Queued through mHandler, so the view update runs on the handler's
							// thread after this callback returns.
							mHandler.sendEmptyMessage(REFRESH_PAGE);
						} else {
							((BaseActivity) getActivity()).showLoadingDialog(false);
							showToast(response.getError().getMessage());
						}
					}
				});
	}

	private void getNetData4ReserAndWarning() {
		OkHttpUtils.get()
				.url(UrlConstant.CLOUD_UNREAD_RESERVATION_WARN)
				.addParams("access_token", SPUtils.getShareString("token"))
				.build()
				.execute(new GenericsCallback<UserModule>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						if (!isAdded()) return;   // the page has left meanwhile
						((BaseActivity) getActivity()).showLoadingDialog(false);
						showToast("网络错误,稍后重试");
						if (UrlConstant.DEBUG)
							Log.d(TAG, "onError: " + e.toString());
					}

					@Override
					public void onResponse(UserModule response, int id) {
						if (!isAdded()) return;   // the page has left meanwhile
						if (response == null) {
							((BaseActivity) getActivity()).showLoadingDialog(false);
							return;
						}

						if (response.getCode() == 0) {
							if (response.getData().getAppoint_num() > 0)
								reservation_unread_num.setText(String.valueOf(response.getData().getAppoint_num()));
							if (response.getData().getWarning_num() > 0)
								warning_unread_num.setText(String.valueOf(response.getData().getWarning_num()));

						} else {
							((BaseActivity) getActivity()).showLoadingDialog(false);
							showToast(response.getMsg());
						}
					}
				});
	}

	private void refreshPage() {
		// is_single_role and user_role_detail are not written by this class. They show whatever
		// was stored last.
		if (SPUtils.getShareBoolean("is_single_role")) {
			mSwitchAccountFragMineLl.setVisibility(View.GONE);
		} else {
			mSwitchAccountFragMineLl.setVisibility(View.VISIBLE);
		}

		mRealNameFragmentMineTv.setText(SPUtils.getShareString("user_realname"));

		String phone = SPUtils.getShareString("user_mobile");

		// Both counters are reset to "0" on every refresh, then asked for again.
		reservation_unread_num.setText("0");
		warning_unread_num.setText("0");
		getNetData4ReserAndWarning();

		mSwitchRoleMineTv.setText(SPUtils.getShareString("user_role_detail"));
		// With no stored phone the row stays tappable to start binding. With a phone it is
		// disabled and the arrow hidden; INVISIBLE keeps its space in the layout.
		if (TextUtils.isEmpty(phone)) {
			mBindPhoneFrameMineLl.setEnabled(true);
			mRightArrowBindPhoneFragMineIv.setVisibility(View.VISIBLE);
		} else {
			mBindPhoneFrameMineLl.setEnabled(false);

			mRightArrowBindPhoneFragMineIv.setVisibility(View.INVISIBLE);
			// Keeps the first 3 characters and everything from index 7, so 12345678901 shows as
			// 123****8901.
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
			mBindPhoneNumFragmentMineTv.setText(phone);
		}
		((BaseActivity) getActivity()).showLoadingDialog(false);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.mSwitchAccountFragMineLl:
				// 如果角色列表存在
				if (mRoles != null) {
					intent = new Intent();
					intent.setClass(getActivity(), SwitchAccountActivity.class);
					intent.putExtra("roleList", mRoles);
					intent.putExtra("frontPage", 0);
					intent.putExtra("highLightIndex", mHightLightIndex);
					// Started through the activity rather than the fragment, so the result with
					// switch-account request code goes to the host activity's onActivityResult.
					getActivity().startActivityForResult(intent, Constants.REQUEST_MINE_TO_SWITCHACCOUNT);
				}
				break;

			case R.id.mBindPhoneFragMineLl:
				intent = new Intent(getActivity(), BindPhoneActivity.class);
				intent.putExtra("type", BindPhoneActivity.MINE_FRAGMENT);
				startActivity(intent);
				break;

			case R.id.mReservationFragMineLl:
				intent = new Intent(getActivity(), MyReservationActivity.class);
				startActivity(intent);
				break;

			case R.id.mWarningFragMineLl:
				intent = new Intent(getActivity(), MineWarningActivity.class);
				startActivity(intent);
				break;

			case R.id.mModifyPwdFragMineLl:
				intent = new Intent(getActivity(), ModifyPasswordActivity.class);
				startActivity(intent);
				break;

			case R.id.mQRScanFragMineLl:
				// 数组里是 AppOps 操作名
				if (((MainActivity) getActivity())
						.checkPermission(Constants.PERMISSION_QRSACN,
								new String[]{"android:camera", "android:read_external_storage"},
								Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					((MainActivity) getActivity()).startActivity(QRScanActivity.class, null, false);
				}
				break;

			case R.id.mFeedBackFragMineLl:
				if (((MainActivity) getActivity()).checkPermission(Constants.PERMISSION_CHOOSE_IMG,
						new String[]{"android:write_external_storage", "android:read_external_storage"},
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					((MainActivity) getActivity()).startActivity(FeedBackActivity.class, null, false);
				}
				break;

			case R.id.mAboutFragMineLl:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;

			case R.id.mLogoutShadowBtn:
				logout();
				break;
		}
	}

	// 获取角色列表
	private void getUserRole() {
		((MainActivity) getActivity()).showLoadingDialog(true);
		// Shows the loading dialog again, and both callbacks hide it. A transport error here gives
		// no toast, only a debug log.
		OkHttpUtils.post()
				.url("https://api.example/passport/v3/passport.users.get")
				.addParams("token", SPUtils.getShareString("token"))
				.build()
				.execute(new GenericsCallback<RolesListModel>(new JsonGenericsSerializator()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						if (!isAdded()) return;   // the page has left meanwhile
						((MainActivity) getActivity()).showLoadingDialog(false);
						if (UrlConstant.DEBUG)
							Log.d("==dev", e.toString() + " >>onError--<< ");
					}

					@Override
					public void onResponse(RolesListModel response, int id) {
						if (!isAdded()) return;   // the page has left meanwhile
						((MainActivity) getActivity()).showLoadingDialog(false);
						if (response == null) {
							showToast("网络错误,稍后重试");
							return;
						}

						if (response.isSuccess()) {
							mRoles = response.getRoles();
							mHightLightIndex = response.getIndex();
						} else {
							showToast(response.getError().getMessage());
						}
					}
				});
	}


	/**
	 * Asks for confirmation first, and cancel does nothing. The app goes to the login screen only
	 * after the server confirms the logout. On any failure the user stays on this page with a
	 * toast.
	 */
	public void logout() {

		final CommonDialog dialog = new CommonDialog(getActivity(),1);
		dialog.setContent("是否退出当前账号");
		dialog.setCallBack(new CommonDialog.CallBack() {
			@Override
			public void confirm() {
				((MainActivity) getActivity()).showLoadingDialog(true);
				OkHttpUtils.post().url("https://api.example/passport/v3/passport.logout")
						.addParams("token",SPUtils.getShareString("token"))
						.build()
						.execute(new GenericsCallback<LogoutModel>(new JsonGenericsSerializator()) {
							@Override
							public void onError(Call call, Exception e, int id) {
								((MainActivity) getActivity()).showLoadingDialog(false);
								showToast("网络错误,稍后重试");
								if (UrlConstant.DEBUG)
									Log.d(TAG, "onError: " + e.toString());
							}

							@Override
							public void onResponse(LogoutModel response, int id) {
								((MainActivity) getActivity()).showLoadingDialog(false);
								if (response != null) {
									if (response.isSuccess()) {
										((MainActivity) getActivity()).jump2Login();
									} else {
										showToast(response.getError().getMessage());
									}
								} else {
									showToast("网络出错,稍后再试");
								}
							}
						});
			}
			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

}
