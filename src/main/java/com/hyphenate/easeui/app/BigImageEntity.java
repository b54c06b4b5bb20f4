package com.hyphenate.easeui.app;

import android.net.Uri;

/**
 * One page of the full-screen image pager: the message it came from, the local image and the
 * remote fallback url.
 */
public class BigImageEntity {
    private String msgId;
    private Uri imgUri;
    private String remoteUrl;

    public BigImageEntity() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
