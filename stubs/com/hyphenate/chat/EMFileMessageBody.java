// Stand-in for the Hyphenate (Easemob) IM SDK: body with an attachment (local file and the server URL it is uploaded to).
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private Uri localUri;
    private String remoteUrl;
    private String fileName;
    private long fileSize;
    private EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    EMFileMessageBody(Uri localUri) {
        setLocalUri(localUri);
    }

    /** Local file path (a content Uri as text when the file is not a plain file). */
    public String getLocalUrl() {
        if (localUri == null) {
            return null;
        }
        return "file".equals(localUri.getScheme()) || localUri.getScheme() == null ? localUri.getPath() : localUri.toString();
    }

    public void setLocalUrl(String localUrl) {
        setLocalUri(localUrl == null ? null : Uri.fromFile(new File(localUrl)));
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
        if (localUri != null) {
            if (fileName == null) {
                fileName = localUri.getLastPathSegment();
            }
            String path = getLocalUrl();
            if (path != null && new File(path).isFile()) {
                fileSize = new File(path).length();
            }
        }
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(EMDownloadStatus status) {
        this.downloadStatus = status;
    }

    void writeFile(JsonObject o) {
        o.addProperty("url", remoteUrl);
        o.addProperty("fileName", fileName);
        o.addProperty("fileSize", fileSize);
    }

    void readFile(JsonObject o) {
        remoteUrl = EMMessage.opt(o, "url");
        fileName = EMMessage.opt(o, "fileName");
        fileSize = o.has("fileSize") ? o.get("fileSize").getAsLong() : 0;
    }
}
