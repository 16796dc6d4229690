/*
 * Holds four strings from a user response: publish user id, publish token, CP user token and
 * publish username. Gson binds them to JSON keys, and they are carried across Android Parcels in
 * declaration order. toString prints all four, quoting every one except publish_user_id.
 */
package com.selrivik.pksuper.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PkUserInfo extends Response implements Parcelable {

    /*对应返回参数的字段*/
    @SerializedName("publish_user_id")
    private String publish_user_id;
    @SerializedName("publish_token")
    private String publish_token;
    @SerializedName("cp_user_token")
    private String cp_user_token;
    @SerializedName("publish_username")
    private String publish_username;

    public PkUserInfo() {
    }

    @Override
    public String toString() {
        // For example, with id 42 and the other fields null, this yields
        // PkUserInfo{publish_user_id=42, publish_token='null', cp_user_token='null',
        // publish_username='null'}, since string concatenation renders null as the text null.
        return "PkUserInfo{" +
                "publish_user_id=" + publish_user_id +
                ", publish_token='" + publish_token + '\'' +
                ", cp_user_token='" + cp_user_token + '\'' +
                ", publish_username='" + publish_username + '\'' +
                '}';
    }

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public void setPublish_user_id(String publish_user_id) {
        this.publish_user_id = publish_user_id;
    }

    public String getPublish_token() {
        return publish_token;
    }

    public void setPublish_token(String publish_token) {
        this.publish_token = publish_token;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

    public String getPublish_username() {
        return publish_username;
    }

    public void setPublish_username(String publish_username) {
        this.publish_username = publish_username;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. CREATOR calls this to
     * rebuild an instance.
     */
    protected PkUserInfo(Parcel in) {
        publish_user_id = in.readString();
        publish_token = in.readString();
        cp_user_token = in.readString();
        publish_username = in.readString();
    }

    public static final Creator<PkUserInfo> CREATOR = new Creator<PkUserInfo>() {
        @Override
        public PkUserInfo createFromParcel(Parcel in) {
            return new PkUserInfo(in);
        }

        @Override
        public PkUserInfo[] newArray(int size) {
            return new PkUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to this class must be appended both here and in the Parcel constructor,
        // at the same position.
        dest.writeString(publish_user_id);
        dest.writeString(publish_token);
        dest.writeString(cp_user_token);
        dest.writeString(publish_username);
    }
}
