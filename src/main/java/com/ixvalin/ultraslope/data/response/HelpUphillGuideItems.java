/*
 * Parcelable holder for one guide image URL, so lists of guide items can be passed in Android
 * bundles and intents.
 */
package com.ixvalin.ultraslope.data.response;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpUphillGuideItems implements Parcelable {
    private String image_url;

    public HelpUphillGuideItems() {
    }

    /**
     * Reads the single string written by writeToParcel. Both sides must keep the same fields in
     * the same order, or items rebuilt from a parcel get wrong values.
     */
    protected HelpUphillGuideItems(Parcel in) {
        image_url = in.readString();
    }

    public static final Creator<HelpUphillGuideItems> CREATOR = new Creator<HelpUphillGuideItems>() {
        @Override
        public HelpUphillGuideItems createFromParcel(Parcel in) {
            return new HelpUphillGuideItems(in);
        }

        @Override
        public HelpUphillGuideItems[] newArray(int size) {
            return new HelpUphillGuideItems[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
