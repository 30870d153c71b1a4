/*
 * Contact screen that asks ContactPresenterImpl for contacts when a network is present and, in the
 * onInitContact callback, builds one fragment per tab inside a ViewPager driven by a
 * PagerSlidingTabStrip. initData uses the presenter that initView creates, so initView has to run
 * first. Tapping the no-data image retries the load, and tapping the search bar opens
 * SearchViewContactFragment as a dialog. The network check doubles as a view switch between the
 * data layout and the no-network layout.
 */
package com.alvirix.cloud.app.view.Impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.ContactFragmentAdapter;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.presenter.ContactPresenter;
import com.alvirix.cloud.app.presenter.Impl.ContactPresenterImpl;
import com.alvirix.cloud.app.utils.NetWorkUtil;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.IContactView;
import com.alvirix.cloud.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity
		implements IContactView, View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView mBackToolBarIv;
	private Toolbar mToolBar;
	private ViewPager mContentContactVp;
	private PagerSlidingTabStrip mContactTabIndicatorPSTS;
	private ImageView mNoDataContactIv;
	private LinearLayout mIndicatorContactLl;
	private LinearLayout mDataLayoutContactLl;
	/**
	 * Holds the tab fragments in tab order; this same list object is handed to
	 * ContactFragmentAdapter.
	 */
	private List<Fragment> mTabFragments = new ArrayList<>();
	private ContactPresenter mContactPresenter;
	private ContactFragmentAdapter mContactFragmentAdapter;
	private LinearLayout mNoDataContactLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		setStatusBarCol(true);
		setStatusBarTextCol(true);
		setContentView(R.layout.activity_contact);
	}

	@Override
	protected void initView() {
		findViewById(R.id.mSearchViewContactLl).setOnClickListener(this);
		mNoDataContactLl = (LinearLayout) findViewById(R.id.mNoDataContactLl);
		mToolBar = (Toolbar) findViewById(R.id.mToolBar);
		mBackToolBarIv = (ImageView) findViewById(R.id.mBackToolBarIv);
		mNoDataContactIv = (ImageView) findViewById(R.id.mNoDataContactIv);
		mDataLayoutContactLl = (LinearLayout) findViewById(R.id.mDataLayoutContactLl);
		// Looks up the pager, tab strip and indicator row that onInitContact later fills and
		// toggles.
		initViewPage();
		mBackToolBarIv.setOnClickListener(this);
		mNoDataContactIv.setOnClickListener(this);
		mContactPresenter = new ContactPresenterImpl(this);
	}

	private void initViewPage() {
		mIndicatorContactLl = (LinearLayout) findViewById(R.id.mIndicatorContactLl);
		mContactTabIndicatorPSTS = (PagerSlidingTabStrip) findViewById(R.id.mContactTabIndicatorPSTS);
		mContentContactVp = (ViewPager) findViewById(R.id.mContentContactVp);
		mContentContactVp.addOnPageChangeListener(this);
		mContactTabIndicatorPSTS.setFadeEnabled(true);
		// Hides the underline and shows a thin indicator in the same blue as the selected tab
		// text.
		mContactTabIndicatorPSTS.setUnderlineHeight(0);
		mContactTabIndicatorPSTS.setIndicatorHeight(1);
		mContactTabIndicatorPSTS.setIndicatorColor(Color.parseColor("#05AFF7"));
		mContactTabIndicatorPSTS.setSelectedTextColor(Color.parseColor("#05AFF7"));
		mContactTabIndicatorPSTS.setSmoothScrollWhenClickTab(true);
		mContactTabIndicatorPSTS.setTextSize(15);
		mContactTabIndicatorPSTS.setTabPaddingLeftRight(10);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mBackToolBarIv:
				finish();
				break;
			case R.id.mNoDataContactIv:
				// The check also switches between the data layout and the no-network layout before
				// any retry.
				if (isNetworkAvailable())
					mContactPresenter.initContact();
				break;
			case R.id.mSearchViewContactLl:
				// Shown through getFragmentManager(), whereas the pager adapter uses
				// getSupportFragmentManager().
				SearchViewContactFragment searchViewDialog = new SearchViewContactFragment();
				searchViewDialog.show(getFragmentManager(), "fg");
				break;
		}
	}

	/**
	 * Precondition: fragType and contactAllModel.getData() have at least as many entries as
	 * tabIndicators, and index i of each describes the same tab.
	 */
	@Override
	public void onInitContact(boolean hasDatas, String[] tabIndicators, String[] fragType, MsgContactListModel contactAllModel) {
		if (hasDatas) {
			mDataLayoutContactLl.setVisibility(View.VISIBLE);
			mNoDataContactIv.setVisibility(View.GONE);
			// A single tab needs no indicator row: a length of 1 (or 0) gives GONE, and a length
			// of 2 or more gives VISIBLE.
			if (tabIndicators.length < 2)
				mIndicatorContactLl.setVisibility(View.GONE);
			else
				mIndicatorContactLl.setVisibility(View.VISIBLE);
			// Index i ties tabIndicators[i], fragType[i] and contactAllModel.getData().get(i)
			// together; that entry's children list goes into the new fragment's argument Bundle.
			for (int i = 0; i < tabIndicators.length; i++) {
				Bundle bundle = new Bundle();
				ArrayList<MsgContactListModel.DataBean> currListContactData = contactAllModel.getData().get(i).getChildren();
				// Types other than "tree" and "flat" add no fragment for that index, so
				// mTabFragments can hold fewer entries than tabIndicators.
				if (TextUtils.equals("tree", fragType[i])) {
					TreeViewTemplateFragment treeViewFrag = new TreeViewTemplateFragment();
					// Tree tabs get their list under the key "MsgContactListModel" and flat tabs
					// under "indexMode"; the receiving fragments must read the same keys.
					bundle.putSerializable("MsgContactListModel", currListContactData);
					treeViewFrag.setArguments(bundle);
					mTabFragments.add(treeViewFrag);
				} else if (TextUtils.equals("flat", fragType[i])) {
					IndexTemplateFragment indexFrag = new IndexTemplateFragment();
					bundle.putSerializable("indexMode", currListContactData);
					indexFrag.setArguments(bundle);
					mTabFragments.add(indexFrag);
				}
			}
			// Children are built against the support fragment manager, matching the support
			// Fragment type of mTabFragments.
			mContactFragmentAdapter = new ContactFragmentAdapter(tabIndicators, mTabFragments, getSupportFragmentManager());
			mContentContactVp.setAdapter(mContactFragmentAdapter);
			mContactTabIndicatorPSTS.setViewPager(mContentContactVp);
		} else {
			// No data: hide the content and show the image that retries the load when tapped.
			mDataLayoutContactLl.setVisibility(View.GONE);
			mNoDataContactIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns whether NetWorkUtil reports an open network. It also shows either the data layout or
	 * mNoDataContactLl plus a toast; that layout is separate from the mNoDataContactIv used when
	 * the data is empty.
	 */
	private boolean isNetworkAvailable() {
		boolean isOpen = false;
		if (NetWorkUtil.getInstance().isOpenNetwork()) {
			mDataLayoutContactLl.setVisibility(View.VISIBLE);
			mNoDataContactLl.setVisibility(View.GONE);
			isOpen = true;
		} else {
			ToastUtils.show("没有网络了");
			mDataLayoutContactLl.setVisibility(View.GONE);
			mNoDataContactLl.setVisibility(View.VISIBLE);
		}
		return isOpen;
	}

	@Override
	protected void initData() {
		// The first load is requested only when a network is present.
		if (isNetworkAvailable())
			mContactPresenter.initContact();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
