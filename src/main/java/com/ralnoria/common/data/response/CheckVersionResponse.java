/*
 * Holds the version-check reply as filled by the JSON converter. Getters and setters pass values
 * through unchanged.
 */
package com.ralnoria.common.data.response;

/**
 * Newest app version.
 */
public class CheckVersionResponse {

    /**
     * Kept as text; nothing here parses or compares versions.
     */
    private String versionNum;

    /**
     * 0 forced, 1 and 3 optional, 2 may be ignored, anything else up to date.
     */
    private int updateModel;

    /**
     * Release notes.
     */
    private String content;

    /**
     * Download URL.
     */
    private String apkPath;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    /**
     * A reply without updateModel leaves the int at 0, which the field's rule reads as a forced
     * update.
     */
    public int getUpdateModel() {
        return updateModel;
    }

    public void setUpdateModel(int updateModel) {
        this.updateModel = updateModel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
