/*
 * Parcelable response holding a list of guide images and a download URL, nesting
 * HelpUphillGuideItems through its CREATOR.
 */
package com.ixvalin.ultraslope.data.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HelpUphillGuideResponse implements Parcelable {
    private List<HelpUphillGuideItems> images;
    private String download_url;

    public HelpUphillGuideResponse() {
    }

    /**
     * Read order mirrors writeToParcel: the typed list first, then the URL string. Adding a field
     * means changing both methods in step, since a parcel carries no field names.
     */
    protected HelpUphillGuideResponse(Parcel in) {
        images = in.createTypedArrayList(HelpUphillGuideItems.CREATOR);
        download_url = in.readString();
    }

    public static final Creator<HelpUphillGuideResponse> CREATOR = new Creator<HelpUphillGuideResponse>() {
        @Override
        public HelpUphillGuideResponse createFromParcel(Parcel in) {
            return new HelpUphillGuideResponse(in);
        }

        @Override
        public HelpUphillGuideResponse[] newArray(int size) {
            return new HelpUphillGuideResponse[size];
        }
    };

    public List<HelpUphillGuideItems> getImages() {
        return images;
    }

    public void setImages(List<HelpUphillGuideItems> images) {
        this.images = images;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each item through HelpUphillGuideItems.writeToParcel, which
        // createTypedArrayList undoes with the same CREATOR.
        dest.writeTypedList(images);
        dest.writeString(download_url);
    }
}
