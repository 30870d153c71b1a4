/*
 * Prepares an OkHttp client builder whose SSL socket factory and trust manager come from a
 * certificate bundled in the app assets. Callers take the public builder, add their own settings
 * and build the client.
 */
package com.alvirix.cloud.app.utils;

import android.content.Context;

import com.alvirix.cloud.app.CloudApplication;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpClientCertificatedBuilder {

    public OkHttpClient.Builder builder;

    public OkHttpClientCertificatedBuilder() {
        // Without a context, the application instance supplies the assets.
        initBuilder(CloudApplication.getInstance());
    }

    public OkHttpClientCertificatedBuilder(Context context) {
        initBuilder(context);
    }

    private void initBuilder(Context context) {
        InputStream[] inputStream = new InputStream[0];
        try {
            inputStream = new InputStream[]{
                    context.getAssets().open("newInterfaceCER.crt")
            };
        } catch (IOException e) {
            // If the asset cannot be opened, the error is only printed and an empty certificate
            // array is passed on.
            e.printStackTrace();
        }
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(inputStream, null, null);
        builder = new OkHttpClient.Builder().sslSocketFactory(sslParams.sSLSocketFactory,
                sslParams.trustManager);
    }

}
