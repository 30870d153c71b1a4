/*
 * Declares an empty presenter interface that has no methods to implement.
 */
package com.alvirix.cloud.app.presenter;

public interface IHTPPresenter {
}
