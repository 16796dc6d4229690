/*
 * Holds six string fields that Gson maps to JSON through their SerializedName keys and that are
 * carried across Android Parcels. Three paths share one wire layout: writeToParcel writes the
 * fields, and readFromParcel (which refills an existing instance) and the Parcel constructor (used
 * by CREATOR) both read them back. The order is app_id, channel_id, client_id, channel_key,
 * client_key, ts, which differs from the declaration order.
 */
package com.selrivik.pksuper.protocol.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selrivik.pksuper.protocol.PKGameHttpSignGenerator;

public class CommonObject extends PKGameHttpSignGenerator implements Parcelable{

    @SerializedName("channel_key")
    private String channel_key;
    @SerializedName("client_key")
    private String client_key;
    @SerializedName("client_id")
    private String client_id;
    @SerializedName("ts")
    private String ts;
    @SerializedName("app_id")
    private String app_id;
    @SerializedName("channel_id")
    private String channel_id;

    public String getChannel_key() {
        return channel_key;
    }

    public void setChannel_key(String channel_key) {
        this.channel_key = channel_key;
    }

    public String getClient_key() {
        return client_key;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * No-argument constructor, so every field starts null until a setter or Gson fills it.
     */
    public CommonObject() {
    }

    public static final Creator<CommonObject> CREATOR = new Creator<CommonObject>() {
        @Override
        public CommonObject createFromParcel(Parcel in) {
            return new CommonObject(in);
        }

        @Override
        public CommonObject[] newArray(int size) {
            return new CommonObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the reads in readFromParcel and the Parcel
        // constructor. All six values are strings, so swapping two lines would not fail; it would
        // silently put, for example, the channel_key value into client_id.
        dest.writeString(app_id);
        dest.writeString(channel_id);
        dest.writeString(client_id);
        dest.writeString(channel_key);
        dest.writeString(client_key);
        dest.writeString(ts);

    }

    /**
     * Overwrites every field of this instance from the Parcel, using the same order as
     * writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        app_id = in.readString();
        channel_id = in.readString();
        client_id = in.readString();
        channel_key = in.readString();
        client_key = in.readString();
        ts = in.readString();
    }

    protected CommonObject(Parcel in) {
        app_id = in.readString();
        channel_id = in.readString();
        client_id = in.readString();
        channel_key = in.readString();
        client_key = in.readString();
        ts = in.readString();
    }
}
