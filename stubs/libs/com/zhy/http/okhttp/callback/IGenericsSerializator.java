package com.zhy.http.okhttp.callback;

/**
 * Stand-in for okhttputils: turns a response text into an object of the given class.
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
