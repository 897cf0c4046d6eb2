/*
 * Carries coupon data and related activity data across an Android Parcel, for example inside an
 * Intent or Bundle. The outer bean writes two strings and then its two nested Parcelables. Each
 * protected Parcel constructor reads fields back in exactly the order writeToParcel wrote them.
 * The public no-argument constructors give empty instances, and no setters or getters are
 * declared.
 */
package com.mivaro.mobile.base.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponInfoBean implements Parcelable {

    private String couponId;
    private String couponName;
    private CouponInfo couponInfo;
    private ActivityInfo activityInfo;

    /**
     * Twelve strings are written and read in the same order; moving a field on one side shifts
     * every later field on read.
     */
    public static class CouponInfo implements Parcelable {
        private String couponType;
        private String couponTitle;
        private String couponValue;
        private String startTime;
        private String endTime;
        private String scope;
        private String description;
        private String imageUrl;
        private String status;
        private String couponUrl;
        private String couponCode;
        private String limit;

        public CouponInfo() {
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field when unparceling; createFromParcel
         * routes to the protected constructor.
         */
        public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {

            @Override
            public CouponInfo createFromParcel(Parcel source) {
                return new CouponInfo(source);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };

        protected CouponInfo(Parcel in) {
            couponType = in.readString();
            couponTitle = in.readString();
            couponValue = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            scope = in.readString();
            description = in.readString();
            imageUrl = in.readString();
            status = in.readString();
            couponUrl = in.readString();
            couponCode = in.readString();
            limit = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(couponType);
            dest.writeString(couponTitle);
            dest.writeString(couponValue);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(scope);
            dest.writeString(description);
            dest.writeString(imageUrl);
            dest.writeString(status);
            dest.writeString(couponUrl);
            dest.writeString(couponCode);
            dest.writeString(limit);
        }
    }

    /**
     * Same pattern with two strings: activityId, then activityName.
     */
    public static class ActivityInfo implements Parcelable {
        private String activityId;
        private String activityName;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityInfo> CREATOR = new Creator<ActivityInfo>() {

            @Override
            public ActivityInfo createFromParcel(Parcel source) {
                return new ActivityInfo(source);
            }

            @Override
            public ActivityInfo[] newArray(int size) {
                return new ActivityInfo[size];
            }
        };

        public ActivityInfo() {
        }

        protected ActivityInfo(Parcel in) {
            activityId = in.readString();
            activityName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(activityId);
            parcel.writeString(activityName);
        }
    }

    public CouponInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested objects are read with their own class loader. writeParcelable records the class name,
     * and a null couponInfo or activityInfo comes back as null.
     */
    protected CouponInfoBean(Parcel in) {
        couponId = in.readString();
        couponName = in.readString();
        couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
        activityInfo = in.readParcelable(ActivityInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(couponName);
        // flags are passed unchanged to the nested writes.
        dest.writeParcelable(couponInfo, flags);
        dest.writeParcelable(activityInfo, flags);
    }

    /**
     * Lets the outer bean be rebuilt from a Parcel and placed in arrays of the right type.
     */
    public static final Creator<CouponInfoBean> CREATOR = new Creator<CouponInfoBean>() {

        @Override
        public CouponInfoBean createFromParcel(Parcel source) {
            return new CouponInfoBean(source);
        }

        @Override
        public CouponInfoBean[] newArray(int size) {
            return new CouponInfoBean[size];
        }
    };
}
