/*
 * Binds each reservation in a list to a freshly inflated item_my_reservation row. getView casts
 * every element to ChooseDayBean2.DataBean.AppointDataBean.ListBean, so whatever T is, the list
 * must hold those beans. Each row shows the booker's name, a venue and a start and end time, held
 * in a ViewHolder. Rows whose status is outside a fixed set of codes are drawn greyed, with the
 * denial label shown.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;

import java.util.List;

public abstract class MyReservationAdapter<T> extends BaseAdapter  {

    /**
     * Used only to resolve colour resources for greyed rows; inflation uses the parent's context
     * instead.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so getCount and getItem follow later changes made to the
     * caller's list.
     */
    private List<T> mDatas;

    public MyReservationAdapter(Context context, List<T> list){
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新加载布局，避免复用时残留置灰的样式
        if(true){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reservation,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Unchecked cast: an element of any other type throws ClassCastException here.
        ChooseDayBean2.DataBean.AppointDataBean.ListBean item = (ChooseDayBean2.DataBean.AppointDataBean.ListBean)mDatas.get(position);

        String bookPeople = item.getName();
        String reservationTime = item.getAp_time();
        String venue;

        String reserredReservationStatus = item.getStatus();

        // A null or empty class name is shown as 无.
        if(TextUtils.isEmpty(item.getClass_name())){
            venue = "无";
        }else{
            venue = item.getClass_name();
        }

        // A null status throws NullPointerException in the switch. Statuses 0, 1, 2 and 9 keep the
        // layout's normal look and only hide the denial label. Any other value swaps both clock
        // icons, greys the name and start time, and shows the label. Because the row is always
        // freshly inflated, the normal case needs no resets.
        switch (reserredReservationStatus){
            case "0":
            case "1":
            case "2":
            case "9":

                holder.tv_item_m_reser_denial.setVisibility(View.INVISIBLE);
                break;
                default:
                    holder.iv_item_m_reser_start.setImageResource(R.mipmap.yuyue_clock_start);
                    holder.iv_item_m_reser_end.setImageResource(R.mipmap.yuyue_clock_start);
                    holder.tv_item_m_reser_name.setTextColor(mContext.getResources().getColor(R.color.col_B7BAC3));
                    holder.tv_item_m_reser_t_start.setTextColor(mContext.getResources().getColor(R.color.col_B7BAC3));
                    holder.tv_item_m_reser_denial.setVisibility(View.VISIBLE);

                    break;
        }
        holder.tv_item_m_reser_name.setText(bookPeople);
        holder.tv_item_m_reser_class.setText(venue);
        // ap_time must be a numeric string, or Long.valueOf throws NumberFormatException. The end
        // time is that value plus 3600, passed through the same formatter, so every row spans the
        // same fixed interval.
        holder.tv_item_m_reser_t_start.setText(ReservationUtils.getHourAndMin(Long.valueOf(reservationTime)));
        holder.tv_item_m_reser_t_end.setText(ReservationUtils.getHourAndMin(Long.valueOf(reservationTime)+3600));


        return convertView;
    }

    /**
     * Caches the row's child views, looked up once per inflation and stored as the row's tag.
     */
    class ViewHolder{
        ImageView iv_item_m_reser_start;
        ImageView iv_item_m_reser_end;
        TextView tv_item_m_reser_t_start;
        TextView tv_item_m_reser_name;
        TextView tv_item_m_reser_t_end;
        TextView tv_item_m_reser_class;
        TextView tv_item_m_reser_denial;
        RelativeLayout rl_item_my_reser_root;

        public ViewHolder(View convertView){
            iv_item_m_reser_start = (ImageView) convertView.findViewById(R.id.iv_item_m_reser_start);
            iv_item_m_reser_end = (ImageView) convertView.findViewById(R.id.iv_item_m_reser_end);
            tv_item_m_reser_t_start = (TextView) convertView.findViewById(R.id.tv_item_m_reser_t_start);
            tv_item_m_reser_name = (TextView) convertView.findViewById(R.id.tv_item_m_reser_name);
            tv_item_m_reser_t_end = (TextView) convertView.findViewById(R.id.tv_item_m_reser_t_end);
            tv_item_m_reser_class = (TextView) convertView.findViewById(R.id.tv_item_m_reser_class);
            tv_item_m_reser_denial = (TextView) convertView.findViewById(R.id.tv_item_m_reser_denial);
            rl_item_my_reser_root = (RelativeLayout) convertView.findViewById(R.id.rl_item_my_reser_root);
        }
    }

}
