// Stand-in for the Naver App Store's in-app purchase helper: why a call failed.
package com.naver.android.appstore.iap;

public enum NIAPHelperErrorType {
    NEED_INSTALL_OR_UPDATE_APPSTORE("The store app must be installed or updated."),
    ITEM_NOT_OWNED("The item is not owned.");

    private final String details;

    NIAPHelperErrorType(String details) {
        this.details = details;
    }

    public String getErrorDetails() {
        return details;
    }
}
