/*
 * Receives a payment's outcome as a numeric code, a result code string and a message; because it
 * is Serializable, an implementation can be written out with Java serialization.
 */
package com.nordetia.jubaosdk.common.core;

import java.io.Serializable;

public interface OnPayResultListener extends Serializable {
    void onSuccess(Integer code, String resultCode, String message);

    void onFailed(Integer code, String resultCode, String message);
}
