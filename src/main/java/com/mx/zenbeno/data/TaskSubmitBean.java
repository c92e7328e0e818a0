/*
 * Carries the result of a task submission, a status int, a message and three money amounts, across
 * Android components as a Parcelable. writeToParcel writes Status, Money, Msg, UserMoney and
 * TotalMoney in that order. The protected Parcel constructor, called by CREATOR, reads them back
 * in the same order.
 */
package com.mx.zenbeno.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskSubmitBean implements Parcelable {

    private int Status;
    /**
     * Money amounts are doubles, so a value like 0.1 is held as a binary approximation.
     */
    private double Money;
    private String Msg;
    private double UserMoney;
    private double TotalMoney;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double Money) {
        this.Money = Money;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public double getUserMoney() {
        return UserMoney;
    }

    public void setUserMoney(double UserMoney) {
        this.UserMoney = UserMoney;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double TotalMoney) {
        this.TotalMoney = TotalMoney;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Status);
        dest.writeDouble(this.Money);
        dest.writeString(this.Msg);
        dest.writeDouble(this.UserMoney);
        dest.writeDouble(this.TotalMoney);
    }

    public TaskSubmitBean() {
    }

    /**
     * Must mirror writeToParcel's order; reading Msg before Money, for example, would take the
     * wrong bytes for every later field.
     */
    protected TaskSubmitBean(Parcel in) {
        this.Status = in.readInt();
        this.Money = in.readDouble();
        this.Msg = in.readString();
        this.UserMoney = in.readDouble();
        this.TotalMoney = in.readDouble();
    }

    public static final Creator<TaskSubmitBean> CREATOR = new Creator<TaskSubmitBean>() {
        @Override
        public TaskSubmitBean createFromParcel(Parcel source) {
            return new TaskSubmitBean(source);
        }

        @Override
        public TaskSubmitBean[] newArray(int size) {
            return new TaskSubmitBean[size];
        }
    };
}
