/*
 * Holds only integer registration result codes: zero is success and every error code is negative.
 */
package com.melveren.sdk.android.models;

public class RegistrationResults {
    public static final int SUCCESS = 0;
    public static final int ERR_GENERIC = -1;
    public static final int ERR_DUPLICATE = -2;

    public static final int ERR_INTERNAL = -1000;
    public static final int ERR_UNDEFINED_CODE = -1001;

}
