/*
 * Runs a multiple-choice questionnaire one question at a time. onCreate asks the server for four
 * picture addresses, and getQuestions loads the questions. A RecyclerView then shows a header row,
 * one row per option of the current question and a footer row with a next button. The shared
 * options list is the adapter's data, so refilling it and calling notifyDataSetChanged moves to
 * another question. Each press of next runs refreshQuestionStatus, which rebuilds hidden flags and
 * bitmask answers in testResult, then advances to the next question not hidden. When none is left,
 * testResult and the held-back final question text go to the host, while an IjkMediaPlayer plays
 * option speech.
 */
package com.alvirix.cloud.app.view.Impl.HTP;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.HTPModel;
import com.alvirix.cloud.app.model.HTPServerImgModel;
import com.alvirix.cloud.app.model.htp.Question;
import com.alvirix.cloud.app.model.htp.QuestionOption;
import com.alvirix.cloud.app.model.htp.TestResult;
import com.alvirix.cloud.app.utils.GlideRoundTransform;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.OnFragmentInteractionListener;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements the completion callback itself; onCreate registers this fragment on the player, so
 * onCompletion clears the playing mark when a clip ends.
 */
public class QuestionsHTPFragment extends HtpBaseFragment implements IMediaPlayer.OnCompletionListener {
    /**
     * Bundle key for the task id, which newInstance stores and onCreate reads into activityId.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    private RecyclerView questionRecyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;

    /**
     * Server questions except the last one, each with an extra option appended. Index i here
     * matches index i in testResult's answers array.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    /**
     * Index into questions of the question on screen; the header shows it as questionNumber + 1.
     */
    private int questionNumber;
    /**
     * The same list object the adapter holds as mData, so it is only cleared and refilled, never
     * reassigned. Its elements are the question's own QuestionOption objects, so selections made
     * in the rows persist in questions.
     */
    private ArrayList<QuestionOption> options = new ArrayList<>();
    private IjkMediaPlayer mediaPlayer;
    /**
     * Matches text such as skip(#3) or skip(#3_2,#5). Group 1 is the comma-separated target list:
     * a 1-based question number, optionally followed by an underscore and a 1-based option number.
     */
    private Pattern pattern = Pattern.compile("skip\\((#\\d+(?:_\\d+)?(?:,#\\d+(?:_\\d+)?)*)\\)");
    /**
     * Tags of selected options, rebuilt by every refreshQuestionStatus call and then parsed for
     * skip targets.
     */
    private ArrayList<String> hideTagList = new ArrayList<>();

    private TestResult testResult = new TestResult();

    private String activityId = "";
    /**
     * Stays null until the picture request succeeds; getTitleImageUrl returns null while it is
     * null.
     */
    private HTPServerImgModel.DataBean imagUrlDataBean;
    /**
     * Content of the final server question, which is never shown as a question here and is only
     * passed on in the result bundle.
     */
    private String last_question;

    public QuestionsHTPFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param taskID the task's id.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QuestionsHTPFragment.
     */
    public static QuestionsHTPFragment newInstance(String taskID, String param2) {
        // Only the task id is read back later, in onCreate as activityId.
        QuestionsHTPFragment fragment = new QuestionsHTPFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, taskID);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activityId = getArguments().getString(ARG_PARAM1);
        }

        // One player per fragment, reused for every clip and released in onDestroy. The options
        // set a max buffer size of 500 * 1024 and turn reconnecting on.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 500 * 1024);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        mediaPlayer.setOnCompletionListener(this);

//        这里获取四张图片的地址
        OkHttpUtils.post().url("https://backend.example/test/v3/htp.image.get")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("id", activityId)
                .build()
                .execute(new GenericsCallback<HTPServerImgModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, so imagUrlDataBean stays null and the header
                        // loads no address.
                        Log.d(TAG, call+e.toString());
                    }

                    @Override
                    public void onResponse(HTPServerImgModel response, int id) {
                        if (response == null) return;
                        // Only a successful reply replaces imagUrlDataBean; an unsuccessful one
                        // leaves the previous value.
                        if (response.isSuccess()) {
                            imagUrlDataBean = response.getData();
                            // A question shown before the addresses came gets its picture now.
                            if (recyclerViewAdapter != null) recyclerViewAdapter.notifyItemChanged(0);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container.getContext() instanceof OnFragmentInteractionListener) {
            // The listener comes from the container's context. If that context does not implement
            // OnFragmentInteractionListener, a RuntimeException is thrown and no view is created.
            mListener = (OnFragmentInteractionListener) container.getContext();
        } else {
            throw new RuntimeException(container.getContext().toString()
                    + " must implement OnFragmentInteractionListener");
        }
        return inflater.inflate(R.layout.fragment_questions_htp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must exist first, because getQuestions' reply sets the adapter on
        // questionRecyclerView.
        initView(view);
        initData();
    }

    /**
     * Forwards the uri to the host with a null bundle; after onDestroy the listener is null and
     * nothing is sent.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri,null);
        }
    }

    protected void initView(View view) {
        questionRecyclerView = (RecyclerView) view.findViewById(R.id.questionRecyclerView);
        // A vertical list, so header, options and footer stack top to bottom.
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
//        屏蔽change动画
        ((SimpleItemAnimator) questionRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected void initData() {
        // The activity id goes into testResult before loading, so it is present in whatever result
        // is later handed on.
        testResult.setActivityId(activityId);
        getQuestions();
    }

    private void getQuestions() {
        // The login token is read from shared preferences on each call.
        String token = SPUtils.getShareString("token");
        OkHttpUtils.post().url("https://backend.example/test/v3/htp.get")
                .addParams("token", token)
                .addParams("id", activityId)
                .build()
                .execute(new GenericsCallback<HTPModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络出错");
                        Log.d(TAG, e.toString());
                        // Hides the loading view on failure as well, so it does not stay on
                        // screen.
                        showFragLoadingView(getActivity(), false);
                    }

                    @Override
                    public void onResponse(HTPModel response, int id) {
                        // Hides the loading view before the reply is inspected, so it goes away on
                        // every reply, good or bad.
                        showFragLoadingView(getActivity(), false);
                        if (response == null) {
                            showToast("网络出错");
                            return;
                        }
                        if (response.isSuccess()) {
                            // Resets all per-test state, so a second successful reply starts over
                            // at the first question.
                            questionNumber = 0;
                            options.clear();
                            questions.clear();
                            // Sized by the full server count, including the held-back final
                            // question. That slot is never written and stays null; for example, 5
                            // server questions give 5 answers but 4 entries in questions.
                            testResult.setAnswers(new Object[response.getData().getScale().getQuestions().size()]);
//                            除最后一个问题外 每个问题都追加 都不符合 选项
                            for (int i = 0; i < response.getData().getScale().getQuestions().size() - 1; i++) {
                                Question question = response.getData().getScale().getQuestions().get(i);
                                // The appended option has only content, with no image, tag or
                                // speech. It is always last, and the rows recognise it by position
                                // == mData.size().
                                QuestionOption option = new QuestionOption();
                                option.setContent("都不符合");
                                question.getOptions().add(option);
                                questions.add(question);
                            }
//                            获取最后一条记录
                            last_question = response.getData().getScale().getQuestions().get(response.getData().getScale().getQuestions().size() - 1).getContent();
                            // The question at index 0 is put on screen first, before
                            // refreshQuestionStatus runs.
                            options.addAll(questions.get(questionNumber).getOptions());

//                        初始化问题隐藏状态
                            refreshQuestionStatus();


                            // A new adapter is built on each successful load over the shared
                            // options list.
                            recyclerViewAdapter = new RecyclerViewAdapter(options);
                            questionRecyclerView.setAdapter(recyclerViewAdapter);
                            // Start time is stamped only once the questions are on screen.
                            testResult.setStartTime(System.currentTimeMillis());
                        } else {
                            // The server's own error message is shown, and the list keeps any
                            // earlier adapter.
                            showToast(response.getError().getMessage());
                        }
                    }
                });
    }

    //    标记语音播放结束
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Must run before playingItem is reset, because changePlayingState finds the row to clear
        // through playingItem.
        recyclerViewAdapter.changePlayingState(false);
        recyclerViewAdapter.playingItem = -1;   // no row plays now: a tap plays it again
    }

    /**
     * Recomputes everything from the options' selected states alone: question and option hidden
     * flags, every answer in testResult, and the skip tags. This lets a cleared selection undo the
     * hiding it caused.
     */
    private void refreshQuestionStatus() {
        hideTagList.clear();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // Every question starts visible again, then a tag named exactly hidden hides it. Skip
            // targets applied below can hide it as well.
            question.setHide(false);
            if (!TextUtils.isEmpty(question.getTags())) {
                String[] tags = question.getTags().split(",");
                for (String s : tags) {
                    if ("hidden".equals(s)) {
                        question.setHide(true);
                        break;
                    }
                }
            }
            ArrayList<QuestionOption> tempOptions = question.getOptions();
            // Bitmask answer: option j adds 2 to the power j. The loop stops before the appended
            // last option, so choosing only that one gives 0. For example, options 0 and 2
            // selected give 1 + 4 = 5.
            int code = 0;
            // 选中项按位编码为答案
            for (int j = 0; j < tempOptions.size() - 1; j++) {
                QuestionOption tempOption = tempOptions.get(j);
                // Each option's hide flag is reset here and may be set again by the skip pass.
                tempOption.setHide(false);
                if (tempOption.isSelected()) {
                    code += (Math.pow(2, j));
                    if (!TextUtils.isEmpty(tempOption.getTag())) {
                        // Tags are gathered from selected options of every question, hidden or
                        // not.
                        hideTagList.add(tempOption.getTag());
                    }
                }
            }
            if (question.isHide()) {
                // A hidden question reports null instead of a code.
                testResult.getAnswers()[i] = null;
            } else {
                testResult.getAnswers()[i] = code;
            }
        }
        // Runs only after all flags have been reset, so skips from earlier questions can't be
        // wiped out. For example, skip(#3,#4_2) hides questions index 2 and nulls its answer, and
        // hides option index 1 of question index 3.
        for (String hideTag : hideTagList) {
            List<int[]> skipTargets = getTag(pattern, hideTag);
            if (skipTargets != null) {
                for (int i = 0; i < skipTargets.size(); i++) {
                    int[] ints = skipTargets.get(i);
                    // Targets are 1-based, so a number up to questions.size() is in range; option
                    // numbers are checked the same way against that question's option count.
                    if (ints[0] <= questions.size()) {
                        if (ints.length == 1) {
                            questions.get(ints[0] - 1).setHide(true);
                            testResult.getAnswers()[ints[0] - 1] = null;
                        } else if (ints.length == 2) {
                            if (ints[1] <= questions.get(ints[0] - 1).getOptions().size()) {
                                questions.get(ints[0] - 1).getOptions().get(ints[1] - 1).setHide(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 查找到对应的四张图片
     */
    private String getTitleImageUrl(Question question) {
        // Returns null if the question has no tags or the addresses have not arrived yet.
        String url = null;
//        取出图片
        // Until the picture addresses have come (or when their request failed) there is none.
        if (!TextUtils.isEmpty(question.getTags()) && imagUrlDataBean != null) {
            String[] tags = question.getTags().split(",");
            // Each non-empty tag overwrites url, so the last one decides. For example, tags
            // TREE,PERSON give the PERSON address, while TREE,other gives the empty string from
            // the default branch.
            for (String s : tags) {
                if (!TextUtils.isEmpty(s)) {
                    switch (s) {
                        case "SCENE":
                            url = imagUrlDataBean.getSCENE();
                            break;
                        case "HOUSE":
                            url = imagUrlDataBean.getHOUSE();
                            break;
                        case "TREE":
                            url = imagUrlDataBean.getTREE();
                            break;
                        case "PERSON":
                            url = imagUrlDataBean.getPERSON();
                            break;
                        default:
                            url = "";
                            break;
                    }
                }
            }
        }
        return url;
    }

    // 解析 skip(#问题_选项,...) 标记
    private List<int[]> getTag(Pattern regex, String text) {
        // Empty or null text yields null, which the caller skips.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Text without a skip(...) match yields an empty list.
        List<int[]> skipTargets = new ArrayList<>();
        Matcher matcher = regex.matcher(text);
        // Only the first skip(...) in the text is read.
        if (matcher.find()) {
            String match = matcher.group(1);
            // For example, #3_2,#5 becomes 3_2 and 5, giving {3, 2} and {5}. The pattern admits
            // only digits, but a number too large for an int makes parseInt throw
            // NumberFormatException.
            match = match.replace("#", "");
            String[] skipTags = match.split(",");
            for (String aSkipTag : skipTags) {
                String[] temp = aSkipTag.split("_");
                if (temp.length == 1) {
                    skipTargets.add(new int[]{Integer.parseInt(aSkipTag)});
                } else if (temp.length > 1) {
                    skipTargets.add(new int[]{Integer.parseInt(temp[0]), Integer.parseInt(temp[1])});
                }
            }
        }
        return skipTargets;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        // Frees the native player; it must not be used after this.
        mediaPlayer.release();
    }


    /**
     * Row layout: position 0 is the header, positions 1 to n show option position - 1, and
     * position n + 1 is the footer.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<QuestionOption> mData;
        private Context mContext;
        /**
         * Adapter position of the option row now playing, or -1 when none is.
         */
        private int playingItem = -1;

        public RecyclerViewAdapter(List<QuestionOption> data) {
            this.mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Kept for the Glide loads in onBindViewHolder.
            this.mContext = parent.getContext();
            // View type -1 gets the header layout, 1 gets the footer layout, and anything else
            // gets an option row.
            return (viewType == -1) ? new RecyclerViewAdapter.ViewHolderHead(LayoutInflater.from(mContext).inflate(R.layout.item_questions_head, parent, false)) :
                    ((viewType == 1) ? new RecyclerViewAdapter.ViewHolderFoot(LayoutInflater.from(mContext).inflate(R.layout.item_questions_foot, parent, false)) :
                            new RecyclerViewAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_questions, parent, false)));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // A non-empty payload comes from changePlayingState and only swaps the audio icon,
            // without rebinding the whole row. An empty payload falls through to the full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (holder instanceof MyViewHolder) {
                MyViewHolder optionHolder = (MyViewHolder) holder;
                if (mData.get(position - 1).isPlaying()) {
                    optionHolder.iv_audio.setImageResource(R.mipmap.icon_audio_crop_img_htp_activity);
                } else {
                    optionHolder.iv_audio.setImageResource(R.mipmap.icon_audio_crop_img_htp_inactivity);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecyclerViewAdapter.MyViewHolder) {
                RecyclerViewAdapter.MyViewHolder optionHolder = (RecyclerViewAdapter.MyViewHolder) holder;
                // Option rows are offset by one for the header.
                QuestionOption answer = mData.get(position - 1);
                // Hidden options keep their row but are collapsed, so positions and the position -
                // 1 indexing stay valid.
                optionHolder.setVisibility(!answer.isHide());
                optionHolder.tv_answer.setText(answer.getContent());
                // The last option row is the appended option and gets the footer-style background.
                if (position == mData.size()) {
                    optionHolder.item_questions.setBackgroundResource(R.drawable.bg_question_htp_foot);
                } else {
//                    使用默认背景
                    optionHolder.item_questions.setBackgroundResource(R.drawable.item_questions);
                }
                // Image and audio icon appear only when the option has an image. The loaded
                // address is built from the question and row numbers, for example _2_3.png for the
                // second question's third row.
                if (TextUtils.isEmpty(answer.getImage())) {
                    optionHolder.iv_answer.setVisibility(View.GONE);
                    optionHolder.iv_audio.setVisibility(View.GONE);
                } else {
                    optionHolder.iv_answer.setVisibility(View.VISIBLE);
                    optionHolder.iv_audio.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load("https://backend.example/upload/v3/upload/htp/" + "3Nh3bGvSRgfv/l/" + (questionNumber + 1) + "_" + position + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(new GlideRoundTransform(getActivity(), 30))
                            .skipMemoryCache(false)
                            .into(optionHolder.iv_answer);

                }
                // State is restored from the model because holders are recycled between options.
                optionHolder.select_answer.setChecked(answer.isSelected());
                optionHolder.select_answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the box after the click has toggled it. Unchecking changes nothing
                        // else.
                        answer.setSelected(((CheckBox) view).isChecked());
                        if (answer.isSelected()) {
                            // Choosing the appended last option clears every other option, and
                            // choosing any other option clears the last one. Each cleared row is
                            // refreshed at its index + 1.
                            if (position == mData.size()) {
//                            选中都不符合时 取消其他项的选中状态
                                for (int i = 0; i < mData.size() - 1; i++) {
                                    if (mData.get(i).isSelected()) {
                                        mData.get(i).setSelected(false);
                                        recyclerViewAdapter.notifyItemChanged(i + 1);
                                    }
                                }

                            } else {
//                            选中其他项时 取消都不符合的选中状态
                                if (mData.get(mData.size() - 1).isSelected()) {
                                    mData.get(mData.size() - 1).setSelected(false);
                                    recyclerViewAdapter.notifyItemChanged(mData.size());
                                }
                            }
                        }
                    }
                });

                // A full bind also shows the right icon when a playing row is recycled.
                if (answer.isPlaying()) {
                    optionHolder.iv_audio.setImageResource(R.mipmap.icon_audio_crop_img_htp_activity);
                } else {
                    optionHolder.iv_audio.setImageResource(R.mipmap.icon_audio_crop_img_htp_inactivity);
                }

                optionHolder.iv_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
//                    如果是正在播放的项目 不重启播放
                        if (playingItem != position) {
                            // Clears the old row's icon before the player is reset to a new clip.
                            changePlayingState(false);
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setDataSource(answer.getSpeech());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // If the source can't be set, playingItem keeps its old value even
                                // though its icon was already cleared.
                                return;   // nothing to play
                            }
                            mediaPlayer.prepareAsync();
                            mediaPlayer.start();
                            // Recorded before changePlayingState so the new row's icon turns on.
                            playingItem = position;
                            changePlayingState(true);
                        }
                    }
                });
            } else if (holder instanceof RecyclerViewAdapter.ViewHolderHead) {
                RecyclerViewAdapter.ViewHolderHead viewHolderHead = (ViewHolderHead) holder;
                // Counts the entries in questions, hidden ones included, but not the held-back
                // final question.
                viewHolderHead.tv_total_number.setText("/" + questions.size());
                viewHolderHead.tv_question_number.setText(String.valueOf(questionNumber + 1));
                // Shows the loading picture while the image loads, and when it fails or
                // getTitleImageUrl returns nothing.
                Glide.with(mContext)
                        .load(getTitleImageUrl(questions.get(questionNumber)))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(false)
                        .fitCenter()
                        .dontAnimate()
                        .error(R.mipmap.htp_question_img_loading)
                        .placeholder(R.mipmap.htp_question_img_loading)
                        .into(viewHolderHead.title_image);
                viewHolderHead.tv_title.setText(questions.get(questionNumber).getContent());
            } else if (holder instanceof RecyclerViewAdapter.ViewHolderFoot) {
                RecyclerViewAdapter.ViewHolderFoot viewHolderFoot = (ViewHolderFoot) holder;
                viewHolderFoot.shadowBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any selection counts, including the appended option alone.
                        boolean canNext = false;
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).isSelected()) {
                                canNext = true;
                                break;
                            }
                        }
                        if (canNext) {
//                    当前问题结果
                            refreshQuestionStatus();
                            // Logs the whole result after every step.
                            Log.d(TAG, JSON.toJSONString(testResult));
                            // Scans forward only and skips hidden questions. For example, on index
                            // 1 with index 2 hidden, the next question shown is index 3.
                            for (int i = questionNumber + 1; i < questions.size(); i++) {
                                if (!questions.get(i).isHide()) {
                                    questionNumber = i;
                                    options.clear();
                                    options.addAll(questions.get(questionNumber).getOptions());
                                    // Header, count and every row change, so the list returns to
                                    // the top and redraws fully.
                                    questionRecyclerView.scrollToPosition(0);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                            // No visible question is left, so the result is handed to the host
                            // under the keys testResult and last_question.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("testResult", testResult);
                            bundle.putString("last_question", last_question);
                            if (null != mListener) {
                                mListener.onFragmentInteraction(Uri.parse("storyFragHTP"), bundle);
                            }
                        } else {
                            // Shown when nothing is selected; the question stays on screen.
                            showToast("请至少选择一项");
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The header and footer add two rows, so even an empty option list shows two rows.
            return mData.size() + 2;
        }

        /**
         * 用于修改播放标记
         */
        public void changePlayingState(boolean state) {
            // Only rows 1 to mData.size() are options; -1 or any other value means there is
            // nothing to mark.
            if (playingItem <= 0 || playingItem > mData.size()) {
                return;
            }
            int position = playingItem;
            mData.get(position - 1).setPlaying(state);
            // The Boolean payload makes onBindViewHolder take its icon-only path.
            notifyItemChanged(position, state);
        }

        @Override
        public int getItemViewType(int position) {
            // For 3 options, position 0 gives -1, positions 1 to 3 give 0, and position 4 gives 1.
            return position == 0 ? -1 : (position == (mData.size() + 1)) ? 1 : 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CheckBox select_answer;
            TextView tv_answer;
            ImageView iv_answer;
            ImageView iv_audio;
            View item_questions;


            public MyViewHolder(View itemView) {
                super(itemView);
                item_questions = itemView.findViewById(R.id.item_questions);
                select_answer = (CheckBox) itemView.findViewById(R.id.select_answer);
                tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
                iv_answer = (ImageView) itemView.findViewById(R.id.iv_answer);
                iv_audio = (ImageView) itemView.findViewById(R.id.iv_audio);
            }

            public void setVisibility(boolean visible) {
                // Both branches rewrite the layout size, because a recycled holder may carry the
                // zero size left by a hidden option.
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (visible) {
                    param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                    param.height = 0;
                    param.width = 0;
                }
                itemView.setLayoutParams(param);
            }
        }

        public class ViewHolderHead extends RecyclerView.ViewHolder {
            TextView tv_question_number;
            TextView tv_total_number;
            TextView tv_title;
            ImageView title_image;

            public ViewHolderHead(View itemView) {
                super(itemView);
                tv_question_number = (TextView) itemView.findViewById(R.id.tv_question_number);
                tv_total_number = (TextView) itemView.findViewById(R.id.tv_total_number);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                title_image = (ImageView) itemView.findViewById(R.id.title_image);
            }

        }

        public class ViewHolderFoot extends RecyclerView.ViewHolder {
            ShadowBtnView shadowBtnView;

            public ViewHolderFoot(View itemView) {
                super(itemView);

                // The footer's only view is the next button, wired up in onBindViewHolder.
                shadowBtnView = (ShadowBtnView) itemView.findViewById(R.id.mCommitFeedbackSbv);
            }
        }

    }
}
