/*
 * Callback through which a fragment hands a Uri and a Bundle to its host.
 */
package com.alvirix.cloud.app.utils;

import android.net.Uri;
import android.os.Bundle;

public interface OnFragmentInteractionListener{
    void onFragmentInteraction(Uri uri,Bundle bundle);

}
