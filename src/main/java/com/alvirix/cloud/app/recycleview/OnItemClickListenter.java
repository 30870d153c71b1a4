/*
 * Callbacks for a tap or a long press on a list item, given its view and position.
 */
package com.alvirix.cloud.app.recycleview;

import android.view.View;

public interface OnItemClickListenter {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
