package com.alvirix.cloud.app.utils;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

/**
 * Turns a server answer into the model class a GenericsCallback asks for, with fastjson.
 */
public class JsonGenericsSerializator implements IGenericsSerializator {
    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return JSON.parseObject(response, classOfT);
    }
}
