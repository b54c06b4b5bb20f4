package com.ixvalin.ultraslope.data.response;

/**
 * Reply of the file upload.
 */
public class FileResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
