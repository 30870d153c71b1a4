package com.alvirix.cloud.app.widget.stickydecoration;

/**
 * Names the group of each adapter position; rows with the same name in a row form one group.
 */
public interface GroupListener {
    String getGroupName(int position);
}
