/*
 * Carries the title, text, image URL and target URL of a share as a mutable Parcelable, so it can
 * be filled in field by field through its setters and passed between Android components in a
 * Bundle or Intent.
 */
package com.mivaro.mobile.microshop.superredpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperRedShareData implements Parcelable {

    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;

    public SuperRedShareData() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; adding or reordering
     * a field means changing both methods together, or values land in the wrong fields.
     */
    protected SuperRedShareData(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        targetUrl = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<SuperRedShareData> CREATOR = new Creator<SuperRedShareData>() {
        @Override
        public SuperRedShareData createFromParcel(Parcel in) {
            return new SuperRedShareData(in);
        }

        @Override
        public SuperRedShareData[] newArray(int size) {
            return new SuperRedShareData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
