package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for tkrefreshlayout: told when the user pulls the layout down to refresh.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
