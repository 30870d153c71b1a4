/*
 * Declares a single method returning an adapter's list of index strings.
 */
package com.alvirix.cloud.app.adapter;

import java.util.List;

/**
 * 联系人抽象接口
 */
public interface IContactAdapter {
    List<String> getAdapterIndex();
}
