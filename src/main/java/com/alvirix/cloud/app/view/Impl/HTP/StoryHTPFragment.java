/*
 * Collects a free-text story as the final answer of an HTP test and posts the whole test result to
 * the server. onCreate reads the task id, a second parameter and the TestResult from the
 * arguments, and onViewCreated wires the input box, the character counter and the submit button.
 * The TextWatcher methods keep a live character count and trim input beyond 300 characters. On
 * submit, the text goes into the last answer slot and the elapsed seconds are computed from the
 * result's start time. The result is then posted as JSON with the stored token, and a success
 * closes the host activity.
 */
package com.alvirix.cloud.app.view.Impl.HTP;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.model.BaseModel;
import com.alvirix.cloud.app.model.htp.TestResult;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.OnFragmentInteractionListener;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

/**
 * @desc: htp故事页面
 */
public class StoryHTPFragment extends HtpBaseFragment implements TextWatcher {
    /**
     * Host callback. It is set both in onAttach and when the view is created, and it is cleared in
     * onDetach so no detached activity is kept.
     */
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mTaskID;
    private String mParam2;

    private EditText mInputStoryFragHTPEt;
    private TextView mInputNumStoryFragHTPTv;
    private ShadowBtnView mCommitStoryFragHTPSbv;
    /**
     * The result being filled in. It comes from the "testResult" argument and stays null when no
     * caller put one there, in which case submit does nothing.
     */
    private TestResult testResult;


    public StoryHTPFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param taskID the task's id.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StoryHTPFragment.
     */
    public static StoryHTPFragment newInstance(String taskID, String param2) {
        // Both values go into the arguments Bundle, so they survive when the system recreates the
        // fragment with the empty constructor.
        StoryHTPFragment fragment = new StoryHTPFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, taskID);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, and all
        // three fields then stay null.
        if (getArguments() != null) {
            //接受事例数据
            testResult = (TestResult) getArguments().getSerializable("testResult");
            mTaskID = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view's context must be the listener host. Otherwise inflation fails at once with a
        // RuntimeException naming that context.
        if (!(container.getContext() instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(container.getContext().toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Inflate the layout for this fragment
        mListener = (OnFragmentInteractionListener) container.getContext();
        return inflater.inflate(R.layout.fragment_story_htp, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        mInputStoryFragHTPEt = (EditText) v.findViewById(R.id.mInputStoryFragHTPEt);
        mInputNumStoryFragHTPTv = (TextView) v.findViewById(R.id.mInputNumStoryFragHTPTv);
        mCommitStoryFragHTPSbv = (ShadowBtnView) v.findViewById(R.id.mCommitStoryFragHTPSbv);

        // Registers this fragment as the watcher, so each edit updates the counter and goes
        // through the length cap in afterTextChanged.
        mInputStoryFragHTPEt.addTextChangedListener(this);


        // An optional earlier question becomes the input hint. A missing or empty value leaves the
        // layout's own hint in place.
        String last_question = getArguments() != null ? getArguments().getString("last_question") : null;
        if (!TextUtils.isEmpty(last_question)) {
            mInputStoryFragHTPEt.setHint(last_question);
        }
        mCommitStoryFragHTPSbv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only acts when a result with an answers array exists; otherwise it is
                // ignored without any message.
                if (testResult != null && testResult.getAnswers() != null) {
                    // The story is stored in the last element of the answers array, so the array
                    // needs at least one slot. With an empty array the index would be -1 and the
                    // write would throw ArrayIndexOutOfBoundsException.
                    testResult.getAnswers()[testResult.getAnswers().length - 1] = mInputStoryFragHTPEt.getText();
                    // Duration is in whole seconds, truncated. For example, a start time 95,400 ms
                    // before now gives 95.
                    testResult.setDuration((int) ((System.currentTimeMillis() - testResult.getStartTime()) / 1000));
                    if (UrlConstant.DEBUG){
                        Log.d(TAG, "提交数据" + JSON.toJSONString(testResult));
                    }

                    // The loading view stays up until one of the two callbacks below hides it.
                    showFragLoadingView(getActivity(), true);

                    // Sends the form fields token and result, where result is the full TestResult
                    // as JSON. The reply is parsed into a BaseModel by the generic serializer.
                    OkHttpUtils.post().url("https://cloud-api.example/test/v3/htp.assessment.submit")
                            .addParams("token", SPUtils.getShareString("token"))
                            .addParams("result", JSON.toJSONString(testResult))
                            .build()
                            .execute(new GenericsCallback<BaseModel>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Request failure: hides the loader and asks the user to
                                    // retry. The result stays in memory, so pressing submit again
                                    // resends it.
                                    showFragLoadingView(getActivity(),false);
                                    showToast("网络异常,稍后重试");
                                }

                                @Override
                                public void onResponse(BaseModel response, int id) {
                                    showFragLoadingView(getActivity(),false);
                                    // A null parsed response is treated the same as a network
                                    // error.
                                    if (response != null) {
                                        if (response.isSuccess()) {
                                            showToast("提交成功");
                                            // Closes the host screen after a successful submit.
                                            // The null check covers a fragment that was detached
                                            // before the response arrived.
                                            if (getActivity() != null) getActivity().finish();   // not once the screen has left
                                        } else {
                                            // The server rejected the submission. Its error
                                            // message is shown and the screen stays open for
                                            // another try.
                                            showToast(response.getError().getMessage());
                                        }
                                    } else {
                                        showToast("网络异常,稍后重试");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Forwards a Uri to the host with a null second argument, and does nothing once onDetach has
     * cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri, null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The same host check as in onCreateView, done when the fragment is attached.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter turns the primary colour once any text exists and goes back to the fixed hex
        // colour when the box is empty. Its text is always the current length.
        if (s.length() > 0) {
            mInputNumStoryFragHTPTv.setTextColor(getResources().getColor(R.color.colPrimary));
        } else {
            mInputNumStoryFragHTPTv.setTextColor(Color.parseColor("#CCCCCC"));
        }
        mInputNumStoryFragHTPTv.setText(String.valueOf(s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps the story at 300 characters. Deleting from index 300 to the end trims pasted
        // overflow, so 320 characters become 300. The delete fires this watcher again, but the
        // length is then exactly 300 and the branch is skipped.
        if (s.length() > 300) {
            showToast("请不要输入超过300字");
            s.delete(300, s.length());
        }
    }

}
