// Stand-in for the Hyphenate (Easemob) IM SDK: image message body (local file, remote URL, thumbnail).
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private String thumbnailUrl;
    private String thumbnailLocalPath;
    private int width;
    private int height;
    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        this(imageFile == null ? null : Uri.fromFile(imageFile));
    }

    public EMImageMessageBody(Uri imageUri) {
        super(imageUri);
        String path = getLocalUrl();
        if (path != null && new File(path).isFile()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            width = Math.max(opts.outWidth, 0);
            height = Math.max(opts.outHeight, 0);
        }
    }

    EMImageMessageBody(String none) {
        super((Uri) null);
    }

    /** The server keeps one copy, so the thumbnail URL is the image URL unless set otherwise. */
    public String getThumbnailUrl() {
        return thumbnailUrl != null ? thumbnailUrl : getRemoteUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath != null ? thumbnailLocalPath : getLocalUrl();
    }

    public void setThumbnailLocalPath(String path) {
        this.thumbnailLocalPath = path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    JsonObject toJson() {
        JsonObject o = new JsonObject();
        writeFile(o);
        o.addProperty("thumbnailUrl", thumbnailUrl);
        o.addProperty("width", width);
        o.addProperty("height", height);
        return o;
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}
