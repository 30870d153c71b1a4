/*
 * Callback that hands contact data to a view; ContactActivity implements it to build its tabs.
 */
package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.model.http.MsgContactListModel;

public interface IContactView {

	void onInitContact(boolean hasDatas, String[] tabIndicators, String[] fragTypes, MsgContactListModel contactAllModel);

}
