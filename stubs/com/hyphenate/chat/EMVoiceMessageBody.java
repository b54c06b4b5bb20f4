// Stand-in for the Hyphenate (Easemob) IM SDK: voice message body (audio file plus its length in seconds).
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private int length;

    public EMVoiceMessageBody(File voiceFile, int duration) {
        this(voiceFile == null ? null : Uri.fromFile(voiceFile), duration);
    }

    public EMVoiceMessageBody(Uri voiceUri, int duration) {
        super(voiceUri);
        this.length = duration;
    }

    EMVoiceMessageBody(String none, int duration) {
        super((Uri) null);
        this.length = duration;
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    JsonObject toJson() {
        JsonObject o = new JsonObject();
        writeFile(o);
        o.addProperty("length", length);
        return o;
    }

    @Override
    public String toString() {
        return "voice:" + getFileName() + "," + length + "s";
    }
}
