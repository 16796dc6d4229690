/*
 * Holds a switch channel id, a switch channel key, a switch user token, a switch_status integer
 * and a game_status integer. Gson fills these through the SerializedName keys, and the object is
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * agree on the sequence int, three strings, int.
 */
package com.selrivik.pksuper.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PKInitInfo extends Response implements Parcelable {
    @SerializedName("switch_channel_id")
    private String switch_channel_id;
    @SerializedName("switch_channel_key")
    private String switch_channel_key;
    @SerializedName("switch_user_token")
    private String switch_user_token;
    /**
     * Primitive int, so it reads as 0 when the JSON omits it or the object is built with the
     * no-argument constructor.
     */
    @SerializedName("switch_status")
    private int switch_status;


    @SerializedName("game_status")
    private int game_status;

    public int getSwitch_status() {
        return switch_status;
    }

    public String getSwitch_channel_key() {
        return switch_channel_key;
    }

    public int getGame_status() {
        return game_status;
    }

    public void setGame_status(int game_status) {
        this.game_status = game_status;
    }

    public void setSwitch_channel_key(String switch_channel_key) {
        this.switch_channel_key = switch_channel_key;
    }

    public String getSwitch_channel_id() {
        return switch_channel_id;
    }

    public String getSwitch_user_token() {
        return switch_user_token;
    }

    public void setSwitch_channel_id(String switch_channel_id) {
        this.switch_channel_id = switch_channel_id;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public void setSwitch_user_token(String switch_user_token) {
        this.switch_user_token = switch_user_token;
    }

    public PKInitInfo() {
    }

    /**
     * Reads switch_status first, then switch_channel_id, switch_channel_key and switch_user_token,
     * then game_status, mirroring writeToParcel. Changing one side without the other shifts every
     * later value.
     */
    protected PKInitInfo(Parcel in) {
        switch_status = in.readInt();
        switch_channel_id = in.readString();
        switch_channel_key = in.readString();
        switch_user_token = in.readString();
        game_status = in.readInt();
    }

    public static final Creator<PKInitInfo> CREATOR = new Creator<PKInitInfo>() {
        @Override
        public PKInitInfo createFromParcel(Parcel in) {
            return new PKInitInfo(in);
        }

        @Override
        public PKInitInfo[] newArray(int size) {
            return new PKInitInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just the five fields declared here and nothing from Response, so a copy rebuilt
        // by CREATOR carries only these values.
        dest.writeInt(switch_status);
        dest.writeString(switch_channel_id);
        dest.writeString(switch_channel_key);
        dest.writeString(switch_user_token);
        dest.writeInt(game_status);
    }
}
