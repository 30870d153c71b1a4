/*
 * Chat screen for a single conversation. initView reads targetID and sessionID from the intent
 * extras and asks ConversationPresenterImpl to open that session; the presenter replies through
 * the IConversationView callbacks. Each list callback swaps the contents of mAllMsgPools and then
 * notifies the adapter. Every text change saves a draft. Both the send button and the keyboard's
 * send action go through sendMsg, and tapping a failed message offers a resend dialog. onDestroy
 * tells the presenter to unregister its notifications.
 */
package com.alvirix.cloud.app.view.Impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.ConversationAdapter;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.model.entity.MsgPoolEntity;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;
import com.alvirix.cloud.app.presenter.ConversationPresenter;
import com.alvirix.cloud.app.presenter.Impl.ConversationPresenterImpl;
import com.alvirix.cloud.app.utils.CommonUtils;
import com.alvirix.cloud.app.utils.SoftInputUtil;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.IConversationView;
import com.alvirix.cloud.app.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends BaseActivity
		implements IConversationView, View.OnClickListener,
		TextView.OnEditorActionListener, ConversationAdapter.OnClickListener, TextWatcher {

	private TwinklingRefreshLayout mPull2freshConversationTrl;
	private RecyclerView mConversationRv;
	private EditText mTextInputConversationEt;
	private ConversationAdapter mConversationAdapter;
	/**
	 * Passed to ConversationAdapter at construction and only updated in place with clear and
	 * addAll before each notifyDataSetChanged.
	 */
	private List<MsgPoolEntity> mAllMsgPools = new ArrayList<>();
	private ConversationPresenter mPresenter;
	private TextView mTitleToolBarTv, mClassNameToolBarTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initLayoutView() {
		setStatusBarCol(true);
		setStatusBarTextCol(true);
		setContentView(R.layout.activity_conversation);
	}

	@Override
	protected void initView() {
		findViewById(R.id.mBackToolBarIv).setOnClickListener(this);
		mTitleToolBarTv = (TextView) findViewById(R.id.mTitleToolBarTv);
		mClassNameToolBarTv = (TextView) findViewById(R.id.mClassNameToolBarTv);
		mTextInputConversationEt = (EditText) findViewById(R.id.mTextInputConversationEt);
		findViewById(R.id.mSendMsgConversationTv).setOnClickListener(this);
		mTextInputConversationEt.setFocusable(true);
		mTextInputConversationEt.requestFocus();
		mTextInputConversationEt.addTextChangedListener(this);
		mTextInputConversationEt.setOnEditorActionListener(this);
		// The keyboard opens as soon as the screen is built, with focus already in the input box.
		SoftInputUtil.getInstance().showSoftInput(this, mTextInputConversationEt);
		mPull2freshConversationTrl = (TwinklingRefreshLayout) findViewById(R.id.mPull2freshConversationTrl);
		mConversationRv = (RecyclerView) findViewById(R.id.mConversationRv);
		ProgressLayout headerView = new ProgressLayout(this);
		mPull2freshConversationTrl.setHeaderView(headerView);
		// Only pull-down refresh is used, to load older history; load-more and over-scroll are
		// turned off.
		mPull2freshConversationTrl.setOverScrollRefreshShow(false);
		mPull2freshConversationTrl.setEnableLoadmore(false);
		mPull2freshConversationTrl.setEnableOverScroll(false);
		mConversationAdapter = new ConversationAdapter(mAllMsgPools);
		mConversationAdapter.setOnClickListener(this);
		mConversationRv.setAdapter(mConversationAdapter);
		mConversationRv.setLayoutManager(new LinearLayoutManager(this));
		mPull2freshConversationTrl.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				// Pulling down asks for history; onLoadHistoryMsg ends the spinner with
				// finishRefreshing.
				mPresenter.pull2LoadHistory();
			}
		});
		// The refresh listener and text watcher registered above read mPresenter only when they
		// fire, which happens after this assignment.
		mPresenter = new ConversationPresenterImpl(this);
		// getExtras() must be non-null, so the launching intent has to carry extras; a missing
		// targetID becomes -1 and a missing sessionID becomes null.
		Bundle bundle = getIntent().getExtras();
		long targetID = bundle.getLong("targetID", -1);
		String sessionID = bundle.getString("sessionID");
		mPresenter.initConversation(targetID, sessionID);
	}

	@Override
	public void onInitConversation(boolean hasMsg, List<MsgPoolEntity> conversationData, UserProfileEntity userProfile) {
		// A null profile leaves the title empty; otherwise the role string picks what the toolbar
		// shows.
		if (userProfile == null) {
			mTitleToolBarTv.setText("");
		} else {
			// Roles are matched as exact strings. 班主任, 学生 and 家长 also show the unit name in the
			// second toolbar line, and any unrecognised role gets 系统消息 as the title.
			switch (userProfile.getUserRole()) {
				case "教育局":
					mTitleToolBarTv.setText(userProfile.getUserName());
					break;
				case "校长":
				case "心理老师":
				case "教职工":
					mTitleToolBarTv.setText(userProfile.getUserName() + " "
							+ userProfile.getUserRole());
					break;
				case "班主任":
					mTitleToolBarTv.setText(userProfile.getUserName() + " "
							+ userProfile.getUserRole());
					mClassNameToolBarTv.setVisibility(View.VISIBLE);
					mClassNameToolBarTv.setText(userProfile.getUserUnitName());
					break;
				case "学生":
					mTitleToolBarTv.setText(userProfile.getUserName());
					mClassNameToolBarTv.setVisibility(View.VISIBLE);
					mClassNameToolBarTv.setText(userProfile.getUserUnitName());
					break;
				case "家长":
					mTitleToolBarTv.setText(userProfile.getUserName());
					mClassNameToolBarTv.setVisibility(View.VISIBLE);
					mClassNameToolBarTv.setText(userProfile.getUserUnitName());
					break;
				default:
					mTitleToolBarTv.setText("系统消息");
					break;
			}
		}
		// Without messages the list is left as it is, but the scroll still runs and targets
		// position 0 on an empty list.
		if (hasMsg) {
			mAllMsgPools.clear();
			mAllMsgPools.addAll(conversationData);
			mConversationAdapter.notifyDataSetChanged();
		}
		scroll2LastMsg();
	}

	@Override
	public void onInitDraftContent(boolean success, String draftContent) {
		if (success) {
			mTextInputConversationEt.setText(draftContent);
			// Puts the caret at the end of the restored draft, e.g. "abc" puts it at 3. This
			// setText also fires onTextChanged, which saves the same draft again.
			mTextInputConversationEt.setSelection(draftContent.length());
		}
	}

	@Override
	public void onReceiveMsg(boolean success, List<MsgPoolEntity> conversationData) {
		if (success) {
			mAllMsgPools.clear();
			mAllMsgPools.addAll(conversationData);
			scroll2LastMsg();
			mConversationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSendMsg(boolean success, String detail, List<MsgPoolEntity> conversationData) {
		// The list is replaced whether or not sending succeeded; only a failure shows the detail
		// text.
		if (!success)
			showToast(detail);
		mAllMsgPools.clear();
		mAllMsgPools.addAll(conversationData);
		mConversationAdapter.notifyDataSetChanged();
		scroll2LastMsg();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mBackToolBarIv:
				finish();
				break;
			case R.id.mSendMsgConversationTv:
				// Keeps the keyboard up while the message is sent.
				SoftInputUtil.getInstance().showSoftInput(this, mTextInputConversationEt);
				sendMsg();
				break;
		}
	}

	private void scroll2LastMsg() {
		// Scrolls to the index of the last message, clamped for an empty list: 5 messages scroll
		// to index 4, and none scrolls to 0.
		mConversationRv.scrollToPosition(mAllMsgPools.size() == 0 ? 0 : mAllMsgPools.size() - 1);
	}

	@Override
	public void onLoadHistoryMsg(boolean success, String detail, List<MsgPoolEntity> moreMsg) {
		if (success) {
			mAllMsgPools.clear();
			// moreMsg replaces the whole list rather than being prepended, so it has to contain
			// the messages already shown along with the older ones.
			mAllMsgPools.addAll(moreMsg);
			mConversationAdapter.notifyDataSetChanged();
		}
		// Runs on both success and failure, so the pull-down header stops either way.
		mPull2freshConversationTrl.finishRefreshing();
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after sending.
		if (actionId == EditorInfo.IME_ACTION_SEND)
			sendMsg();
		return false;
	}

	private void sendMsg() {
		String sendContent = mTextInputConversationEt.getText().toString();
		// Blankness is decided by CommonUtils.isTextEmpty; non-blank text is sent exactly as
		// typed.
		if (CommonUtils.isTextEmpty(sendContent))
			ToastUtils.show("不能发送空白消息");
		else {
			// Clearing the box fires onTextChanged, which saves an empty draft before the message
			// is handed to the presenter.
			mTextInputConversationEt.setText("");
			mPresenter.sendTextMsg(sendContent);
		}
	}

	@Override
	public void onMsgFailedClick(final MsgPoolEntity failedMsg) {
		final CommonDialog commonDialog = new CommonDialog(this, 0);
		commonDialog.setContent("重发该消息?");
		commonDialog.setTitle("");
		commonDialog.setCallBack(new CommonDialog.CallBack() {
			@Override
			public void confirm() {
				// Resends the same failed entity and then closes the dialog; cancel only closes
				// it.
				mPresenter.resendTextMsg(failedMsg);
				commonDialog.dismiss();
			}

			@Override
			public void cancel() {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Saves on every change, including programmatic setText calls such as those in sendMsg and
		// onInitDraftContent.
		mPresenter.saveDraftText(mTextInputConversationEt.getText().toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the presenter to drop its notification registration once the screen is torn down.
		mPresenter.unregisterNotify();
	}
}
