/*
 * Models a tab-activity query result: a list of catalog entries, each holding an id, a type code,
 * a display name and a nested content object with two lists of activity items. The JSON is read
 * with Gson, which maps the fields by name, and one field also accepts an alternate key. Only the
 * inner ActivityContent and ActivityInfo types implement Parcelable, so the content and its items
 * can be passed through a Parcel while the catalog entry itself cannot. The class extends
 * BaseGroupEntity and adds only the entry list.
 */
package com.mivaro.mobile.yunxin.groupchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

import java.util.List;

public class QueryTabActivityEntity extends BaseGroupEntity {

    /**
     * No empty list is created by default, so the field stays null when the JSON omits it and no
     * setter is called.
     */
    private List<CatalogActivityViewInfo> activityInfoList;

    public List<CatalogActivityViewInfo> getActivityInfoList() {
        return activityInfoList;
    }

    public void setActivityInfoList(List<CatalogActivityViewInfo> activityInfoList) {
        this.activityInfoList = activityInfoList;
    }

    /**
     * A plain nested class that is not Parcelable; its TAB_TYPE constants are string codes, of the
     * same String type as activityType, not ints.
     */
    public static class CatalogActivityViewInfo {
        public static final String TAB_TYPE_GROUP_ACTIVITYS = "1";
        public static final String TAB_TYPE_LIVE = "2";
        public static final String TAB_TYPE_COMMUNITY_1 = "3";
        public static final String TAB_TYPE_COMMUNITY_2 = "4";
        public static final String TAB_TYPE_CHANNEL = "5";
        /**
         * The fields are package-private with no serialization annotations, so Gson matches the
         * JSON keys to these exact field names.
         */
        String activityId;
        String activityType;// 模块号
        /**
         * The JSON key is "activityTypeName", but the accessors that read and write it are named
         * getActivityName and setActivityName.
         */
        String activityTypeName;//模块名
        ActivityContent activityContent;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getActivityName() {
            return activityTypeName;
        }

        public void setActivityName(String activityName) {
            this.activityTypeName = activityName;
        }

        /**
         * Groups two lists of the same item type, one for icon entries and one for the main
         * activity entries.
         */
        public static class ActivityContent implements Parcelable {
            List<ActivityInfo> iconActivityList;

            /**
             * When deserializing, Gson fills this field from either the "activityList" key or the
             * "activityInfoList" key; when serializing, it writes the "activityList" key.
             */
            @SerializedName(value = "activityList", alternate = {"activityInfoList"})
            List<ActivityInfo> activityList;

            public List<ActivityInfo> getIconActivityList() {
                return iconActivityList;
            }

            public void setIconActivityList(List<ActivityInfo> iconActivityList) {
                this.iconActivityList = iconActivityList;
            }

            public List<ActivityInfo> getActivityList() {
                return activityList;
            }

            public void setActivityList(List<ActivityInfo> activityList) {
                this.activityList = activityList;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the icon list first and then the activity list; a null list is written
                // with a marker that the reading side turns back into null.
                dest.writeTypedList(this.iconActivityList);
                dest.writeTypedList(this.activityList);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public ActivityContent() {
            }

            /**
             * Reads the two lists in the same order they were written, rebuilding each item with
             * ActivityInfo.CREATOR; a list written as null comes back as null, not as an empty
             * list.
             */
            protected ActivityContent(Parcel in) {
                this.iconActivityList = in.createTypedArrayList(ActivityInfo.CREATOR);
                this.activityList = in.createTypedArrayList(ActivityInfo.CREATOR);
            }

            public static final Parcelable.Creator<ActivityContent> CREATOR = new Parcelable.Creator<ActivityContent>() {
                @Override
                public ActivityContent createFromParcel(Parcel source) {
                    return new ActivityContent(source);
                }

                @Override
                public ActivityContent[] newArray(int size) {
                    return new ActivityContent[size];
                }
            };

            /**
             * One activity item: a name, an image URL, the image's width and height, start and end
             * times as longs, and two type strings.
             */
            public static class ActivityInfo implements Parcelable {
                private String activityName;
                private String activityImage;
                private String activityUrl;
                private int activityImageWidth;
                private int activityImageHeight;
                private long startTime;
                private long endTime;
                private String activityType;
                private String subActivityType;

                public ActivityInfo() {
                }

                /**
                 * Matches writeToParcel field for field: three strings, two ints, two longs, then
                 * two strings. Reading with the wrong type or in the wrong order would shift every
                 * value that follows.
                 */
                protected ActivityInfo(Parcel in) {
                    this.activityName = in.readString();
                    this.activityImage = in.readString();
                    this.activityUrl = in.readString();
                    this.activityImageWidth = in.readInt();
                    this.activityImageHeight = in.readInt();
                    this.startTime = in.readLong();
                    this.endTime = in.readLong();
                    this.activityType = in.readString();
                    this.subActivityType = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.activityName);
                    dest.writeString(this.activityImage);
                    dest.writeString(this.activityUrl);
                    dest.writeInt(this.activityImageWidth);
                    dest.writeInt(this.activityImageHeight);
                    dest.writeLong(this.startTime);
                    dest.writeLong(this.endTime);
                    dest.writeString(this.activityType);
                    dest.writeString(this.subActivityType);
                }

                public String getActivityName() {
                    return activityName;
                }

                public void setActivityName(String activityName) {
                    this.activityName = activityName;
                }

                public String getActivityImage() {
                    return activityImage;
                }

                public void setActivityImage(String activityImage) {
                    this.activityImage = activityImage;
                }

                public String getActivityUrl() {
                    return activityUrl;
                }

                public void setActivityUrl(String activityUrl) {
                    this.activityUrl = activityUrl;
                }

                public int getActivityImageWidth() {
                    return activityImageWidth;
                }

                public void setActivityImageWidth(int activityImageWidth) {
                    this.activityImageWidth = activityImageWidth;
                }

                public int getActivityImageHeight() {
                    return activityImageHeight;
                }

                public void setActivityImageHeight(int activityImageHeight) {
                    this.activityImageHeight = activityImageHeight;
                }

                public long getStartTime() {
                    return startTime;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public String getActivityType() {
                    return activityType;
                }

                public void setActivityType(String activityType) {
                    this.activityType = activityType;
                }

                public String getSubActivityType() {
                    return subActivityType;
                }

                public void setSubActivityType(String subActivityType) {
                    this.subActivityType = subActivityType;
                }

                /**
                 * ActivityContent's parcel constructor relies on this creator to rebuild each
                 * element of its two lists.
                 */
                public static final Parcelable.Creator<ActivityInfo> CREATOR = new Parcelable.Creator<ActivityInfo>() {
                    @Override
                    public ActivityInfo createFromParcel(Parcel source) {
                        return new ActivityInfo(source);
                    }

                    @Override
                    public ActivityInfo[] newArray(int size) {
                        return new ActivityInfo[size];
                    }
                };
            }
        }

        /**
         * Returns null when no content was set or parsed for this entry.
         */
        public ActivityContent getActivityContent() {
            return activityContent;
        }

        public void setActivityContent(ActivityContent activityContent) {
            this.activityContent = activityContent;
        }


    }
}
