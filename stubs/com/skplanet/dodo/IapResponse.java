// Stand-in for ONE store's in-app purchase plugin: the store's answer to a request.
package com.skplanet.dodo;

public class IapResponse {
    private final String content;

    IapResponse(String content) {
        this.content = content;
    }

    public String getContentToString() {
        return content;
    }
}
