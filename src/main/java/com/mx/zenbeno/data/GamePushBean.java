/*
 * Carries a push payload between Android components as a Parcelable: an outer currency amount and
 * app_ratio, plus a nested DataBean with display text, expiry time, URLs, type and status. The
 * outer writeToParcel writes its two numbers and then hands the DataBean to
 * Parcel.writeParcelable, which stores the class name followed by DataBean.writeToParcel's output.
 * The protected Parcel constructors, reached through each CREATOR, read the same fields back in
 * the same order. A field added to either class must be written and read at the same position, or
 * every later field is read from the wrong bytes.
 */
package com.mx.zenbeno.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GamePushBean implements Parcelable {

    private double currency;
    private int app_ratio;
    private DataBean data;

    public double getCurrency() {
        return currency;
    }

    public void setCurrency(double currency) {
        this.currency = currency;
    }

    public int getApp_ratio() {
        return app_ratio;
    }

    public void setApp_ratio(int app_ratio) {
        this.app_ratio = app_ratio;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload with its own currency and app_ratio, kept separately from the outer ones and
     * parceled field by field in declaration order.
     */
    public static class DataBean implements Parcelable {

        private String title;
        private String subtitle;
        private double currency;
        private int app_ratio;
        private long expireTime;
        private String bannerUrl;
        private String iconUrl;
        private String shareUrl;
        private String detailUrl;
        private String imageUrl;
        private int type;
        private String tag;
        private String label;
        private String content;
        private String remark;
        private int status;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setCurrency(double currency) {
            this.currency = currency;
        }

        public void setApp_ratio(int app_ratio) {
            this.app_ratio = app_ratio;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public DataBean() {
        }

        /**
         * Returning 0 tells Android the parcel holds no file descriptors.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 17 values in declaration order; this order is the format the Parcel constructor
         * below depends on, and null strings are carried as null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeDouble(this.currency);
            dest.writeInt(this.app_ratio);
            dest.writeLong(this.expireTime);
            dest.writeString(this.bannerUrl);
            dest.writeString(this.iconUrl);
            dest.writeString(this.shareUrl);
            dest.writeString(this.detailUrl);
            dest.writeString(this.imageUrl);
            dest.writeInt(this.type);
            dest.writeString(this.tag);
            dest.writeString(this.label);
            dest.writeString(this.content);
            dest.writeString(this.remark);
            dest.writeInt(this.status);
            dest.writeString(this.url);
        }

        /**
         * Must read exactly in writeToParcel's order; swapping the currency and app_ratio reads,
         * for example, would take the double's 8 bytes as an int and shift every following field.
         */
        protected DataBean(Parcel in) {
            this.title = in.readString();
            this.subtitle = in.readString();
            this.currency = in.readDouble();
            this.app_ratio = in.readInt();
            this.expireTime = in.readLong();
            this.bannerUrl = in.readString();
            this.iconUrl = in.readString();
            this.shareUrl = in.readString();
            this.detailUrl = in.readString();
            this.imageUrl = in.readString();
            this.type = in.readInt();
            this.tag = in.readString();
            this.label = in.readString();
            this.content = in.readString();
            this.remark = in.readString();
            this.status = in.readInt();
            this.url = in.readString();
        }

        /**
         * Android finds this by name when rebuilding DataBean from a parcel, so it must stay
         * public static final and be called CREATOR.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    public GamePushBean() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed on so the nested DataBean is written under the same flags as its parent.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.currency);
        dest.writeInt(this.app_ratio);
        dest.writeParcelable(this.data, flags);
    }

    protected GamePushBean(Parcel in) {
        this.currency = in.readDouble();
        this.app_ratio = in.readInt();
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // DataBean's class loader before calling DataBean.CREATOR.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Used by Intent extras and Parcel.readParcelable to rebuild GamePushBean through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<GamePushBean> CREATOR = new Parcelable.Creator<GamePushBean>() {
        public GamePushBean createFromParcel(Parcel source) {
            return new GamePushBean(source);
        }

        public GamePushBean[] newArray(int size) {
            return new GamePushBean[size];
        }
    };
}
