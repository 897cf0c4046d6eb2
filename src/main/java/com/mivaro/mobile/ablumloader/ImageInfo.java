/*
 * Holds one image album entry (id, name, path, count string and a list of SingleImageInfo
 * pictures) and a nested per-picture record, both passed between components as Parcelables and
 * storable by Java serialization. Each parcel read sequence mirrors its write sequence field by
 * field, so a field added to one must be added at the same position in the other. The Bitmap icon
 * and the picture Uri are transient and so dropped by Java serialization; the icon is also left
 * out of the parcel, while the Uri is carried in it.
 */
package com.mivaro.mobile.ablumloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.im.clerk.entity.message.BlogImageBean;

import java.io.Serializable;
import java.util.List;

public class ImageInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -4238293609019419638L;
    public int id;
    public String displayName;
    public String path;
    public String picturecount;
    public List<SingleImageInfo> tag;
    public transient Bitmap icon;
    /**
     * 表示是旧版选择
     */
    public String isCheckAblum;

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {

        @Override
        public ImageInfo createFromParcel(Parcel source) {
            ImageInfo info = new ImageInfo();
            info.id = source.readInt();
            info.displayName = source.readString();
            info.path = source.readString();
            info.picturecount = source.readString();
            // The list is read with SingleImageInfo's class loader so that its elements, written
            // by writeList, can be rebuilt through the nested CREATOR.
            info.tag = source.readArrayList(SingleImageInfo.class.getClassLoader());
            info.isCheckAblum = source.readString();
            return info;
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };


    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeString(picturecount);
        // tag may be null; writeList records a null list and readArrayList then gives back null.
        dest.writeList(tag);
        dest.writeString(isCheckAblum);
    }


    public static class SingleImageInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = -4531563601759190173L;
        /**
         * linux缩略图ablum，定位图像的一种方法
         */
        public String ablum;
        /**
         * android系统uri
         */
        public transient Uri uri;
        /**
         * 旋转角度
         */

        public String angle;
        /**
         * 消息id
         */
        public String id;
        /**
         * 是否被选中，默认值"0"
         */
        public String isCheck = "0";

        public SingleImageInfo() {
        }

        /**
         * Copies the image URL into ablum along with angle and id; uri stays null and isCheck
         * keeps its default "0".
         */
        public SingleImageInfo(BlogImageBean blogImageBean) {
            this.ablum = blogImageBean.getImgUrl();
            this.angle = blogImageBean.getAngle();
            this.id = blogImageBean.getId();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written into the parcel, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ablum);
            // The Uri goes between ablum and angle, so createFromParcel must read it at the same
            // point, using Uri's class loader.
            dest.writeParcelable(this.uri, PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeString(this.angle);
            dest.writeString(this.id);
            dest.writeString(this.isCheck);
        }

        public static final Creator<SingleImageInfo> CREATOR = new Creator<SingleImageInfo>() {

            @Override
            public SingleImageInfo createFromParcel(Parcel source) {
                SingleImageInfo s = new SingleImageInfo();
                s.ablum = source.readString();
                s.uri = source.readParcelable(Uri.class.getClassLoader());
                s.angle = source.readString();
                s.id = source.readString();
                // isCheck takes whatever value was written, so a written null replaces the default
                // "0".
                s.isCheck = source.readString();
                return s;
            }

            @Override
            public SingleImageInfo[] newArray(int size) {
                return new SingleImageInfo[size];
            }
        };
    }
}
