/*
 * Flattens a reservation's list of detail maps into a single list of name/value rows, taken in
 * list order and then in each map's iteration order. Each row is shown in an
 * item_reservation_detail view, with the key in one TextView and the value in another.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirix.cloud.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The details of a reservation, one row per entry (name and value) of its content maps.
 */
public class ReservationDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Map.Entry<String, String>> mRows = new ArrayList<>();

    public ReservationDetailAdapter(Context context, List<Map<String, String>> contents) {
        mContext = context;
        // A null list yields zero rows. For example, [{a=1, b=2}, {c=3}] gives three rows: a, b,
        // c.
        if (contents != null) {
            for (Map<String, String> content : contents) {
                mRows.addAll(content.entrySet());
            }
        }
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Map.Entry<String, String> getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated. Both texts are set on every call, so a recycled view
        // never keeps an old row's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_detail, parent, false);
        }
        Map.Entry<String, String> row = mRows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_reser_detail_key)).setText(row.getKey());
        ((TextView) convertView.findViewById(R.id.tv_item_reser_detail_value)).setText(row.getValue());
        return convertView;
    }
}
