/*
 * Search callbacks: results carry separate hasResult and success flags, and item clicks yield a
 * target ID and session ID.
 */
package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.model.http.MsgSearchContactModel;

public interface ISearchViewContactView {

	void onSearchResult(boolean hasResult, boolean success, MsgSearchContactModel searchModel);

	void onItemClick(boolean success, String detail, long targetID, String sessionID);

}
