/*
 * Contract for a pull-to-refresh header: four state constants plus callbacks for drag distance,
 * release and refresh completion.
 */
package com.alvirix.cloud.app.recycleview;

interface BaseRefreshHeader {

    /**
     * 刷新状态常量，初始态，释放刷新态，刷新中，刷新完成态
     */
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();

}
