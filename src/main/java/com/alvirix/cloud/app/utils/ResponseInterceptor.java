/*
 * OkHttp interceptor that checks successful text-like responses for application error codes
 * without changing what the caller receives. For each HTTP 200 text, JSON, XML or HTML response,
 * intercept reads the body, rebuilds an equal body and posts the text to a main-thread Handler.
 * The handler reads the error code in either of two JSON layouts, sends the current screen to
 * login on authorisation codes and shows a toast for 413.
 */
package com.alvirix.cloud.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.view.Impl.LoginActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求服务端回传数据的拦截器
 */

public class ResponseInterceptor implements Interceptor {
    /**
     * Bound to the main looper, so the parsing and the UI work below run on the main thread, apart
     * from the network thread that calls intercept.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            JSONObject jsonObject;
            try {
                jsonObject = JSON.parseObject(data);
            } catch (JSONException e) {
                jsonObject = null;
            }
            // A body that is not a JSON object (HTML, plain text, empty) carries no error code.
            if (jsonObject == null) return;
            String code="";
            String msgStr="";
            // Layout with a success field:
            // {"success":"false","error":{"code":"request.token.kicked"}} yields the code
            // "request.token.kicked", while success "true" stops here.
            if (jsonObject.getString("success") != null) {//	V3版本服务端返回错误码；
                boolean isSuccess = TextUtils.equals("true", jsonObject.getString("success"));
                if (isSuccess){
                    return;
                }
                JSONObject errorObj = jsonObject.getJSONObject("error");
                if (errorObj.containsKey("code")){
                    code+=errorObj.getString("code");
                }
                msgStr = errorObj.getString("message");
            } else {
                // Layout with a numeric code: {"code":401,"msg":...} yields "401" and code 0 stops
                // here; a body without a code keeps "" and falls to the default branch.
                if (jsonObject.containsKey("code")){
                    code+=jsonObject.getInteger("code");
                }
                if (TextUtils.equals("0",code)){
                    return;
                }
                msgStr = jsonObject.getString("msg");
            }
            switch (code) {
                case "401":
                case "409":
                case "request.token.kicked":
                case "request.token.missing":
                case "request.token.invalid":
                case "request.forbidden.authorized":
                    // Only the activity on top of the stack is redirected, and not when it is
                    // already the login screen.
                    Activity activity = StackActivityManager.getAppManager().currentActivity();
                    if (activity!=null&&!(activity instanceof LoginActivity)) {
                        ((BaseActivity) activity).jump2Login();
                    }
                    return;
               case "413":
                    DisplayUtil.showCommonToast(msgStr);
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response allResponse = chain.proceed(request);
        Response.Builder builder = allResponse.newBuilder();
        Response clone = builder.build();
        // Non-200 responses and bodies with no content type are returned untouched.
        if (clone.code() == 200) {
            ResponseBody body = clone.body();
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    if (isText(mediaType)) {
                        // string() reads and closes the body, so a new body is built from the same
                        // text and media type and put on the returned response.
                        String resp = body.string();
                        if (UrlConstant.DEBUG) {
                            Log.d("lo->", "ResponseInterceptor-intercept-" + resp);
                        }
                        body = ResponseBody.create(mediaType, resp);
                        Message message = mHandler.obtainMessage();
                        message.obj = resp;
                        mHandler.sendMessage(message);
                        return allResponse.newBuilder().body(body).build();
                    } else {
                        return allResponse;
                    }
                }
            }
        }
        return allResponse;
    }

    private boolean isText(MediaType mediaType) {
        return (mediaType.type() != null && mediaType.type().equals("text")) ||
                (mediaType.subtype() != null && (mediaType.subtype().equals("json") ||
                        mediaType.subtype().equals("xml") ||
                        mediaType.subtype().equals("html") ||
                        mediaType.subtype().equals("webviewhtml"))
                );
    }

}
