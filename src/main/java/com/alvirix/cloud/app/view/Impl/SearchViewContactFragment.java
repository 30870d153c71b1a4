/*
 * Runs a full-screen contact search dialog whose results come in pages. A search starts on each
 * non-empty text change, and the IME search key also starts one. A load-more gesture asks the
 * presenter for the next page of the last query. The presenter answers through onSearchResult,
 * which replaces or extends the model shared with the adapter. A tapped result goes to the
 * presenter, which replies through the second onItemClick with the target and session IDs, and the
 * conversation is then opened through the ContactActivity host.
 */
package com.alvirix.cloud.app.view.Impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.SearchViewContactAdapter;
import com.alvirix.cloud.app.base.BaseDialogFragment;
import com.alvirix.cloud.app.model.http.MsgSearchContactModel;
import com.alvirix.cloud.app.presenter.Impl.SearchViewContactPresenterImpl;
import com.alvirix.cloud.app.presenter.SearchViewContactPresenter;
import com.alvirix.cloud.app.recycleview.XRecyclerView;
import com.alvirix.cloud.app.utils.SoftInputUtil;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.ISearchViewContactView;

public class SearchViewContactFragment extends BaseDialogFragment implements ISearchViewContactView, View.OnClickListener, TextView.OnEditorActionListener, XRecyclerView.onLoadingListener, TextWatcher, SearchViewContactAdapter.OnSearchItemClickListener {

    private AutoCompleteTextView mInputSearchViewACTV;
    private ImageView mDelSearchContactIv;
    private XRecyclerView mSearchViewContactXRcv;
    private SearchViewContactAdapter mSearchViewAdapter;
    private TextView mEmptyLayoutSearchViewTv;
    private String mSearchContent;
    /**
     * This model object is handed to the adapter once; results are copied into it with setData or
     * addAll, so the adapter keeps reading the same object.
     */
    private MsgSearchContactModel mSearchAllDatas = new MsgSearchContactModel();
    private SearchViewContactPresenter mPresenter;
    /**
     * Pages are 1-based. go2Search resets the index to 1, and onLoadMore pre-increments it, so the
     * first load-more requests page 2.
     */
    private int mPageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentFull);
        setStatusBarCol(true);
        setStatusBarTextCol(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requestWindowFeature only takes effect before the dialog's content view is set, which is
        // why it runs while the view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.layout_search_view_contact, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        mInputSearchViewACTV = (AutoCompleteTextView) v.findViewById(R.id.mInputSearchViewACTV);
        v.findViewById(R.id.mCancelSearchViewContactTv).setOnClickListener(this);
        mDelSearchContactIv = (ImageView) v.findViewById(R.id.mDelSearchContactIv);
        mDelSearchContactIv.setOnClickListener(this);
        // The keyboard's action key is labelled as a search action, and onEditorAction reacts to
        // IME_ACTION_SEARCH from it.
        mInputSearchViewACTV.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        mInputSearchViewACTV.setOnEditorActionListener(this);
        mInputSearchViewACTV.addTextChangedListener(this);
        mInputSearchViewACTV.setFocusable(true);
        // Focus is requested before the soft keyboard is shown, so typing can start at once.
        mInputSearchViewACTV.requestFocus();
        SoftInputUtil.getInstance().showSoftInput(getActivity(), mInputSearchViewACTV);
        mSearchViewContactXRcv = (XRecyclerView) v.findViewById(R.id.mSearchViewContactXRcv);
        mEmptyLayoutSearchViewTv = (TextView) v.findViewById(R.id.mEmptyLayoutSearchViewTv);
        mSearchViewAdapter = new SearchViewContactAdapter(mSearchAllDatas);
        mSearchViewContactXRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchViewContactXRcv.setAdapter(mSearchViewAdapter);
        // Pull-down refresh is off, which is why onRefresh is empty; load-more starts enabled and
        // is then switched by hasNext in each result.
        mSearchViewContactXRcv.setPullRefreshEnabled(false);
        mSearchViewContactXRcv.setLoadingMoreEnabled(true);
        mSearchViewContactXRcv.setOnLoadingListener(this);
        mSearchViewAdapter.setOnSearchItemClickListener(this);
        mPresenter = new SearchViewContactPresenterImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is pinned to the top-left, moved 10 pixels down by lp.y, and fills the
        // screen, and dimAmount 0 leaves the content behind it undimmed.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        lp.x = 0;
        lp.y = 10;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onSearchResult(boolean hasResult, boolean hasNext, MsgSearchContactModel searchViewContactModel) {
        // An empty or null page shows the empty view but does not clear mSearchAllDatas; the
        // load-more state and the adapter redraw below still happen.
        if (!hasResult || searchViewContactModel.getData() == null || searchViewContactModel.getData().isEmpty()) {
            showEmptyView(true);
        } else {
            // The first page replaces the data list; a later page is appended to it.
            if (mPageIndex > 1 && mSearchAllDatas.getData() != null) {
                // Example: page 1 returns 10 items and setData stores them; a load-more sets
                // mPageIndex to 2, and 10 more are appended for 20 in total. If the held data is
                // null, even a later page falls back to setData.
                mSearchAllDatas.getData().addAll(searchViewContactModel.getData());
            } else {
                mSearchAllDatas.setData(searchViewContactModel.getData());
            }
            mSearchAllDatas.setPager(searchViewContactModel.getPager());
            showEmptyView(false);
        }
        // When hasNext is false the footer no longer triggers onLoadMore, so no request goes out
        // past the last page.
        if (hasNext) {
            mSearchViewContactXRcv.setLoadingMoreEnabled(true);
        } else {
            mSearchViewContactXRcv.setLoadingMoreEnabled(false);
        }
        mSearchViewAdapter.notifyDataSetChanged();
    }

    private void showEmptyView(boolean showEmpty) {
        if (showEmpty) {
            mEmptyLayoutSearchViewTv.setVisibility(View.VISIBLE);
            mSearchViewContactXRcv.setVisibility(View.GONE);
        } else {
            mEmptyLayoutSearchViewTv.setVisibility(View.GONE);
            mSearchViewContactXRcv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCancelSearchViewContactTv:
                SoftInputUtil.getInstance().hideSoftInput(getActivity(), mInputSearchViewACTV);
                dismiss();
                break;
            case R.id.mDelSearchContactIv:
                // Setting the text to null fires onTextChanged with empty text, which hides this
                // button and clears the results.
                mInputSearchViewACTV.setText(null);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // go2Search rereads the field and repeats the empty check; this check only decides
            // whether the keyboard is hidden.
            mSearchContent = mInputSearchViewACTV.getText().toString();
            if (TextUtils.isEmpty(mSearchContent)) {
                ToastUtils.show("搜索内容不能为空");
            } else {
                go2Search();
                SoftInputUtil.getInstance().hideSoftInput(getActivity(), mInputSearchViewACTV);
            }
        }
        // Returning false leaves the key event unconsumed, so the widget's default handling still
        // runs after the search.
        return false;
    }

    @Override
    public void onRefresh() {


    }

    @Override
    public void onLoadMore() {
        // The index advances before the request and reuses the last mSearchContent, so the page
        // belongs to the query the user last searched.
        mPresenter.searchContact(mSearchContent, ++mPageIndex);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete button is made visible on any change and is hidden again just below if the
        // field is now empty.
        if (!mDelSearchContactIv.isShown()) {
            mDelSearchContactIv.setVisibility(View.VISIBLE);
        }
        // Cleared text empties the results and shows the list view with zero rows rather than the
        // empty-result view.
        if (TextUtils.isEmpty(mInputSearchViewACTV.getText().toString())) {
            mDelSearchContactIv.setVisibility(View.GONE);
            if (mSearchAllDatas.getData() != null) {
                mSearchAllDatas.getData().clear();
                mSearchViewAdapter.notifyDataSetChanged();
            }
            showEmptyView(false);
        } else {
            // Each non-empty keystroke starts a fresh page-1 search; typing "ab" sends one search
            // for "a" and one for "ab".
            go2Search();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(MsgSearchContactModel.DataBean searchModel) {
        // The presenter works out the target and session and answers through the overload below.
        mPresenter.itemClick(searchModel);
    }

    @Override
    public void onItemClick(boolean success, String detail, long targetID, String sessionID) {
        if (success) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putLong("targetID", targetID);
            bundle.putString("sessionID", sessionID);
            intent.putExtras(bundle);
            // The cast assumes the dialog is hosted by ContactActivity; getActivity returns null
            // once the dialog is detached, which the next line checks.
            ContactActivity contactActivity = (ContactActivity) getActivity();
            if (contactActivity == null) return;   // left before the session came
            contactActivity.startActivity(ConversationActivity.class, intent, false);
        } else {
            ToastUtils.show(detail);
        }
    }

    public void go2Search() {
        // Resetting mPageIndex to 1 before each new query makes onSearchResult replace the shared
        // data instead of appending to it.
        mSearchContent = mInputSearchViewACTV.getText().toString();
        if (TextUtils.isEmpty(mSearchContent)) {
            ToastUtils.show("搜索内容不能为空");
        } else {
            mPageIndex = 1;
            mPresenter.searchContact(mSearchContent, mPageIndex);
        }
    }
}
