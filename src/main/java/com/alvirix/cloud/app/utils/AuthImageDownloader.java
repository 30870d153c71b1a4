/*
 * Image connections are opened through Universal-Image-Loader's own code. For https only, a socket
 * factory built from the bundled certificate is then swapped in. The factory is made on the first
 * https request and reused for all later ones.
 */
package com.alvirix.cloud.app.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Image downloader for Universal-Image-Loader that trusts the app's server certificate (asset
 * newInterfaceCER.crt) on https, like the app's HTTP client.
 */
public class AuthImageDownloader extends BaseImageDownloader {
    private final Context mContext;
    private SSLSocketFactory mSslSocketFactory;

    public AuthImageDownloader(Context context) {
        super(context);
        // The application context is kept so the downloader does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Plain http connections are returned just as the base class made them.
        if (connection instanceof HttpsURLConnection) {
            if (mSslSocketFactory == null) {
                InputStream certificate = mContext.getAssets().open("newInterfaceCER.crt");
                mSslSocketFactory = HttpsUtils.getSslSocketFactory(new InputStream[]{certificate}, null, null).sSLSocketFactory;
            }
            ((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
        }
        return connection;
    }
}
