/*
 * Parcelable record of one media entry: MediaStore id, MIME type, content Uri, size, duration and
 * a file path that may be filled in later. The four-argument constructor builds the Uri from the
 * id under the images, video or files collection, chosen by MIME type. The no-argument form serves
 * captures, where the Uri and path are set afterwards. Reading from and writing to a Parcel follow
 * one field order, and the two must stay in step.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class SNAlbumItem implements Parcelable {
    private long id;
    private String mimeType;
    private Uri uri;
    private long size;
    private long duration;
    private String filePath;

    public SNAlbumItem() {
        super();
    }

    public SNAlbumItem(long id, String mimeType, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        Uri contentUri;
        // For example, id 42 with an image MIME type yields the images collection Uri with /42
        // appended; a type that is neither image nor video falls back to the external files Uri.
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        this.uri = ContentUris.withAppendedId(contentUri, id);
        this.size = size;
        this.duration = duration;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * corrupts every field after the change.
     */
    private SNAlbumItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        duration = in.readLong();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SNAlbumItem> CREATOR = new Creator<SNAlbumItem>() {

        @Override
        public SNAlbumItem createFromParcel(Parcel source) {
            return new SNAlbumItem(source);
        }

        @Override
        public SNAlbumItem[] newArray(int size) {
            return new SNAlbumItem[size];
        }
    };

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Only an id of -1 counts as invalid; an item made with the no-argument constructor has id 0.
     */
    public boolean isInvalid() {
        return id == -1;
    }

    public boolean isImage() {
        return MediaTypes.isImage(mimeType);
    }

    public boolean isVideo() {
        return MediaTypes.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SNAlbumItem)) return false;
        SNAlbumItem other = (SNAlbumItem) obj;
        return id == other.id &&
                ((mimeType != null && mimeType.equals(other.mimeType)) || (mimeType == null && other.mimeType == null)) &&
                ((uri != null && uri.equals(other.uri)) || (uri == null && other.uri == null)) &&
                size == other.size && duration == other.duration;
    }

    @Override
    public String toString() {
        return "SNAlbumItem{" +
                "id=" + id +
                ", mimeType='" + mimeType + '\'' +
                ", uri=" + uri +
                ", size=" + size +
                ", duration=" + duration +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
