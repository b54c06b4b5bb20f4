package com.ixvalin.ultraslope.data.request;

/**
 * Body of the face-to-face group call: the code the members share.
 */
public class FaceReq {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
