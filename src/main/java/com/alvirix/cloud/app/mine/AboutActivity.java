package com.alvirix.cloud.app.mine;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;

import java.text.SimpleDateFormat;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView version_name;
	private TextView  copyright;

	private PackageInfo info;


	@Override
	protected void initLayoutView() {
		setStatusBarCol(true);
		setStatusBarTextCol(true);
		setContentView(R.layout.activity_about);

	}

	@Override
	protected void initView() {
		version_name = (TextView) findViewById(R.id.mVersionNameAboutTv);
		copyright = (TextView) findViewById(R.id.copyright);
		findViewById(R.id.mBackToolBarIv).setOnClickListener(this);

	}



	@Override
	protected void initData() {
		// The year comes from the device clock. An empty or pre-2015 value falls back to 2015, so
		// a clock set to 2010 still prints © 2015.
		String yearStr = new SimpleDateFormat("yyyy").format(System.currentTimeMillis());
		if(TextUtils.isEmpty(yearStr)||Integer.parseInt(yearStr)<2015) {
			yearStr="2015";
		}
		copyright.setText("© "+yearStr+" Example Corp.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			info= getVersion();

		// getVersion returns null when the package lookup throws. In that case the label keeps its
		// layout text.
		if (info != null)
			version_name.setText((UrlConstant.DEBUG?"线下 ":"Version ") + info.versionName);

	}

	private PackageInfo getVersion() {
		PackageInfo ver=null;
		try {
			ver=getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ver;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackToolBarIv:
			this.finish();
			break;
		}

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
