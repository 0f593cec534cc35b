package com.nordetia.jubaosdk.common.util;

/**
 * sdk in some const value
 */

public class SdkConst {

    /**
     * startActivityForResult requestCode
     */
    public static final int REQUESTCODE = 8031;

    /**
     * onActivityResult resultCode
     */
    public static final int RESULTCODE = 8032; //设置标识
}
