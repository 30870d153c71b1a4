/*
 * Message sessions are shown as list rows. For each bound row the sender's profile is read from
 * MsgDBManager by target id, an unread badge is shown or hidden, the content gets a status prefix,
 * and the session time is formatted as year-month-day hour:minute. The session list is a public
 * field held by reference, and clicks pass the bound session to an optional listener.
 */
package com.alvirix.cloud.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.entity.MsgSessionEntity;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The field is public and holds the caller's list itself, so code that changes it must notify
     * the adapter before the next layout.
     */
    public List<MsgSessionEntity> mMsgDatas;

    public MsgListAdapter(List<MsgSessionEntity> msgDatas) {
        mMsgDatas = msgDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.rcv_item_msg_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MsgSessionEntity msg = mMsgDatas.get(position);

        // 根据targetid 查询用户名称
        UserProfileEntity userProfile = MsgDBManager.getInstance().queryUserProfile(msg.getTargetID());

        // Both branches set visibility, so a recycled row never keeps the badge from an earlier
        // session. Only a count above zero shows it.
        if (msg.getUnreadNum()>0){
            holder.mUnreadBadgeMsgListAdapterItemIv.setVisibility(View.VISIBLE);
        }else {
            holder.mUnreadBadgeMsgListAdapterItemIv.setVisibility(View.GONE);
        }

        StringBuilder sb = new StringBuilder();
        // Status -1 adds the send-failed prefix and status 2 adds the draft prefix; any other
        // status adds nothing. Example: status 2 with content "hi" shows "[草稿]hi".
        if (msg.getMsgStatus()==-1){
            sb.append("[发送失败]");
        }else if (msg.getMsgStatus()==2){
            sb.append("[草稿]");
        }

        sb.append(msg.getContent());

        holder.mContentMsgListAdapterItemTv.setText(sb.toString());
        if (userProfile!=null) {
            holder.mNameMsgListAdapterItemTv.setText(userProfile.getUserName());
        }else {
            // With no stored profile the name shows the literal text "null".
            holder.mNameMsgListAdapterItemTv.setText("null");
        }


        long currMsgShowTime;
        // Status 1 uses the server time and every other status uses the local time.
        if (msg.getMsgStatus()==1){
            currMsgShowTime = msg.getMsgServerTime();
        }else {
            currMsgShowTime = msg.getMsgLocalTime();
        }

        StringBuilder timeSbd = new StringBuilder();
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        // Times are stored in seconds and multiplied by 1000 for Date. The same Calendar is then
        // reset to the message time, in the device's default time zone.
        Date date = new Date(currMsgShowTime * 1000);
        c.setTime(date);
        int msgYear = c.get(Calendar.YEAR);
        int msgMonth = c.get(Calendar.MONTH) + 1;
        int msgDay = c.get(Calendar.DAY_OF_MONTH);
        int msgHour = c.get(Calendar.HOUR_OF_DAY);
        int msgMinute = c.get(Calendar.MINUTE);

        timeSbd.append(msgYear+"-");
        // Values below 10 get a leading zero, so month 3 prints as 03 and minute 5 prints as 05.
        // Values of 10 and above print unchanged.
        timeSbd.append((msgMonth<10?("0"+msgMonth):(msgMonth))+"-");
        timeSbd.append((msgDay<10?("0"+msgDay):(msgDay))+" ");
        timeSbd.append((msgHour<10?("0"+msgHour):(msgHour))+":");
        timeSbd.append((msgMinute<10?("0"+msgMinute):(msgMinute)));
        holder.mTimeMsgListAdapterItemTv.setText(timeSbd.toString());
        // The listener is checked per bind, so one set after binding only reaches rows bound
        // later.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(msg);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMsgDatas == null ? 0 : mMsgDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The holder finds the badge and the three text views once. Its fields are private but
     * readable from the enclosing adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mUnreadBadgeMsgListAdapterItemIv;
        private TextView mNameMsgListAdapterItemTv;
        private TextView mTimeMsgListAdapterItemTv;
        private TextView mContentMsgListAdapterItemTv;

        public ViewHolder(View view) {
            super(view);
            mUnreadBadgeMsgListAdapterItemIv = (ImageView) view.findViewById(R.id.mUnreadBadgeMsgListAdapterItemIv);
            mNameMsgListAdapterItemTv = (TextView) view.findViewById(R.id.mNameMsgListAdapterItemTv);
            mTimeMsgListAdapterItemTv = (TextView) view.findViewById(R.id.mTimeMsgListAdapterItemTv);
            mContentMsgListAdapterItemTv = (TextView) view.findViewById(R.id.mContentMsgListAdapterItemTv);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(MsgSessionEntity msgSessionEntity);
    }

}
