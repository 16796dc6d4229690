package com.selrivik.pksuper.protocol.request;

import com.google.gson.annotations.SerializedName;

/**
 * The channel's login result, verified at the PK server: the channel's token and user id.
 */
public class PKLoginInfo extends CommonObject {
    @SerializedName("access_token")
    private String access_token;
    @SerializedName("channel_user_id")
    private String channel_user_id;
    @SerializedName("msg")
    private String msg;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
