// Stand-in for the Naver login SDK: the last error of a login or API call.
package com.nhn.android.naverlogin;

public enum OAuthErrorCode {
    NONE("none"),
    NO_ACCOUNT("no_account"),
    INVALID_TOKEN("invalid_token"),
    UNKNOWN_API("unknown_api");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
