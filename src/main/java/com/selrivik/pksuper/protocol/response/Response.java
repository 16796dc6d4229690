package com.selrivik.pksuper.protocol.response;

import com.google.gson.annotations.SerializedName;

/**
 * Status part of every PK server reply; the model's own fields sit beside it in the same JSON
 * object. The server answers code 200 on success.
 */
public class Response {
    public static final int CODE_OK = 200;

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
