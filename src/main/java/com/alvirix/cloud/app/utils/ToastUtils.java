/*
 * Shows messages through one shared Toast, built on the application context.
 */
package com.alvirix.cloud.app.utils;

import android.widget.Toast;

import com.alvirix.cloud.app.CloudApplication;

public class ToastUtils {
    private static Toast sToast;

    public static void show(String show){
        // Later calls only replace the text and show it again, so rapid messages update a single
        // toast instead of queuing several.
        if (sToast == null){
            sToast = Toast.makeText(CloudApplication.getInstance().getApplicationContext(),
                    show,Toast.LENGTH_SHORT);
        }else {
            sToast.setText(show);
        }
        sToast.show();
    }

}
