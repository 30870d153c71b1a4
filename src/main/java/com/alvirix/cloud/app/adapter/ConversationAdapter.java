/*
 * Binds chat messages to rows. A timestamp header is shown on the first row and wherever a message
 * is more than 60 seconds after the one before it. Message times are stored in seconds, with local
 * time used for sent messages and server time for the rest. Each row shows a server notice, a sent
 * bubble with a sending or failed indicator, or a received bubble. Tapping the failed icon reports
 * the message to the registered OnClickListener.
 */
package com.alvirix.cloud.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.entity.MsgPoolEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {
    /**
     * Public and shared with the caller; a null list gives a count of 0.
     */
    public List<MsgPoolEntity> mAllMsgs = null;

    public ConversationAdapter(List<MsgPoolEntity> datas) {
        mAllMsgs = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_conversation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MsgPoolEntity currMsg = mAllMsgs.get(position);
        long currShowTime = 0;
        // Dispatch 0 (sent) uses local time and any other value uses server time; both are in
        // seconds, as the * 1000 conversion below shows.
        if (currMsg.getMsgDispatch()==0) {
            currShowTime = currMsg.getMsgLocalTime();
        } else {
            currShowTime = currMsg.getMsgServerTime();
        }

        // The first row always shows its time, since there is no earlier message to compare with.
        if (position==0) {
            holder.mTimeItemConversationTv.setVisibility(View.VISIBLE);
        } else {
            // The previous message's time is chosen by the same dispatch rule as the current one.
            MsgPoolEntity preMsg = mAllMsgs.get(position -1);

            long preShowTime = 0;
            if (preMsg.getMsgDispatch()==0) {
                preShowTime = preMsg.getMsgLocalTime();
            } else {
                preShowTime = preMsg.getMsgServerTime();
            }

            // 与上一条消息间隔超过60秒才显示时间
            if ((currShowTime - preShowTime) > 60) {
                holder.mTimeItemConversationTv.setVisibility(View.VISIBLE);
            } else {
                holder.mTimeItemConversationTv.setVisibility(View.GONE);
            }
        }

        StringBuilder sbd = new StringBuilder();

        // Seconds are converted to milliseconds; Calendar then breaks the instant down in the
        // device's default time zone.
        Date date = new Date(currShowTime * 1000);
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        int msgShowYear = cal.get(Calendar.YEAR);
        int msgShowMonth = cal.get(Calendar.MONTH)+1;
        int msgShowDay = cal.get(Calendar.DAY_OF_MONTH);
        int msgShowHour = cal.get(Calendar.HOUR_OF_DAY);
        int msgShowMinute = cal.get(Calendar.MINUTE);
        int msgShowSecond = cal.get(Calendar.SECOND);

        // Builds a zero-padded "yyyy-MM-dd HH:mm:ss" string, for example month 3 becomes "03" and
        // hour 9 becomes "09".
        sbd.append(msgShowYear+"-");
        sbd.append((msgShowMonth<10?("0"+msgShowMonth):msgShowMonth)+"-");
        sbd.append((msgShowDay<10?("0"+msgShowDay):msgShowDay)+" ");

        sbd.append((msgShowHour<10?("0"+msgShowHour):msgShowHour)+":");
        sbd.append((msgShowMinute<10?("0"+msgShowMinute):msgShowMinute)+":");
        sbd.append((msgShowSecond<10?("0"+msgShowSecond):msgShowSecond));

        holder.mTimeItemConversationTv.setText(sbd.toString());
        // All three bubbles are hidden first because holders are reused, so a recycled row would
        // otherwise keep the previous message's bubble.
        holder.mSendItemConversationLl.setVisibility(View.GONE);
        holder.mReceiverItemConversationTv.setVisibility(View.GONE);
        holder.mServerMsgItemConversationTv.setVisibility(View.GONE);

        // 2: 服务器消息
        if (2 == currMsg.getChatType()) {
            holder.mServerMsgItemConversationTv.setVisibility(View.VISIBLE);
            holder.mServerMsgItemConversationTv.setText(currMsg.getContent());
        } else {
            switch (currMsg.getMsgDispatch()) {

                // 发送的消息
                case 0:
                    holder.mSendItemConversationLl.setVisibility(View.VISIBLE);

                    holder.mSendItemConversationTv.setText(currMsg.getContent());

                    // 消息的发送状态信息处理(0: 发送中、-1: 发送失败、1: 已发送)
                    if (currMsg.getMsgStatus() == 0) {
                        holder.mSendProgressItemConversationPb.setVisibility(View.VISIBLE);
                        holder.mSendFailedItemConversationIV.setVisibility(View.GONE);
                    } else if(currMsg.getMsgStatus() == -1) {
                        holder.mSendFailedItemConversationIV.setVisibility(View.VISIBLE);
                        holder.mSendProgressItemConversationPb.setVisibility(View.GONE);
                    } else if(currMsg.getMsgStatus() == 1) {
                        holder.mSendProgressItemConversationPb.setVisibility(View.GONE);
                        holder.mSendFailedItemConversationIV.setVisibility(View.GONE);
                    }

                    break;

                // 接收的消息
                case 1:
                    holder.mReceiverItemConversationTv.setVisibility(View.VISIBLE);
                    holder.mReceiverItemConversationTv.setText(currMsg.getContent());
                    holder.mSendProgressItemConversationPb.setVisibility(View.GONE);
                    holder.mSendFailedItemConversationIV.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

        // A fresh listener is set on every bind so that it captures this row's message.
        // mOnClickListener has to be set before the icon is tapped.
        holder.mSendFailedItemConversationIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onMsgFailedClick(currMsg);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be built before any data has loaded.
        return mAllMsgs ==null?0:mAllMsgs.size();
    }

    /**
     * Looks up a row's views once, when it is inflated, so binding needs no further findViewById
     * calls.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView mTimeItemConversationTv;
        final LinearLayout mSendItemConversationLl;
        final TextView mSendItemConversationTv;
        final TextView mReceiverItemConversationTv;
        final TextView mServerMsgItemConversationTv;
        final ProgressBar mSendProgressItemConversationPb;
        final ImageView mSendFailedItemConversationIV;

        public Holder(View v) {
            super(v);
            mTimeItemConversationTv = (TextView) v.findViewById(R.id.mTimeItemConversationTv);
            mSendItemConversationLl = (LinearLayout) v.findViewById(R.id.mSendItemConversationLl);
            mSendProgressItemConversationPb = (ProgressBar) v.findViewById(R.id.mSendProgressItemConversationPb);
            mSendFailedItemConversationIV = (ImageView) v.findViewById(R.id.mSendFailedItemConversationIV);

            mSendItemConversationTv = (TextView) v.findViewById(R.id.mSendItemConversationTv);
            mReceiverItemConversationTv = (TextView) v.findViewById(R.id.mReceiverItemConversationTv);
            mServerMsgItemConversationTv = (TextView) v.findViewById(R.id.mServerMsgItemConversationTv);
        }
    }

    /**
     * Receives taps on the failed-send icon.
     */
    public OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onMsgFailedClick(MsgPoolEntity msg);
    }
}
