/*
 * Holds one photo-album grid entry (a path, a selection flag and four counters) and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: path, selection byte, number, fileNumber, photoNumber,
 * totalNumber. equals and hashCode look only at photoPath, so two entries with the same path are
 * equal whatever their selection state or counts.
 */
package com.mivaro.mobile.microshop.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class CommunityPhotoAlbumGridItemInfo implements Parcelable {
    private String photoPath;//路径

    private boolean isSelected;//选中标识

    private int number;//选中数量（区别相册与具体文件夹文件）

    private int fileNumber;//文件夹个数

    private int photoNumber;//图片个数

    private int totalNumber;//总数

    public CommunityPhotoAlbumGridItemInfo() {
        SuningLog.i("CommunityPhotoAlbumGridItemInfo");

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side only would shift every value that follows it.
     */
    protected CommunityPhotoAlbumGridItemInfo(Parcel in) {
        photoPath = in.readString();
        // The flag travels as a single byte. writeToParcel writes 1 or 0, and any non-zero byte
        // reads back as true.
        isSelected = in.readByte() != 0;
        number = in.readInt();
        fileNumber = in.readInt();
        photoNumber = in.readInt();
        totalNumber = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel. newArray only allocates a
     * typed array of nulls.
     */
    public static final Creator<CommunityPhotoAlbumGridItemInfo> CREATOR = new Creator<CommunityPhotoAlbumGridItemInfo>() {
        @Override
        public CommunityPhotoAlbumGridItemInfo createFromParcel(Parcel in) {
            return new CommunityPhotoAlbumGridItemInfo(in);
        }

        @Override
        public CommunityPhotoAlbumGridItemInfo[] newArray(int size) {
            return new CommunityPhotoAlbumGridItemInfo[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Increments or decrements the count and clamps it at zero going down. For example, a number
     * of 0 minus one gives -1, which is reset to 0, while 3 plus one gives 4.
     */
    public void calculateNumber(boolean isPlus) {
        if (isPlus) {
            ++number;
        } else {
            --number;
            if (number <= 0) {
                number = 0;
            }
        }
    }

    public int getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(int photoNumber) {
        this.photoNumber = photoNumber;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(photoPath);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeInt(number);
        parcel.writeInt(fileNumber);
        parcel.writeInt(photoNumber);
        parcel.writeInt(totalNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null paths as equal, so two entries that both lack a path
        // compare equal.
        return o instanceof CommunityPhotoAlbumGridItemInfo && TextUtils.equals(this.photoPath, ((CommunityPhotoAlbumGridItemInfo) o).photoPath);
    }

    @Override
    public int hashCode() {
        // Dereferences photoPath, so the path must be set before the entry is hashed.
        int hash = photoPath.hashCode();
        int hash2 = photoPath.hashCode();
        // The result is 31*h + h, which is 32 times the path's hash and wraps on int overflow. For
        // example, h = 2 gives 64.
        hash = 31 * hash;
        hash += hash2;
        return hash;
    }
}
