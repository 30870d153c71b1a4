/*
 * Adds nothing to BaseModel; it only gives this response its own type.
 */
package com.alvirix.cloud.app.model;

public class HTPImgSubmitModel extends BaseModel {
}
