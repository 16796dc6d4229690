/*
 * Pay-order request fields, written only through setters and read through their SerializedName
 * keys. Those keys are the names that go out, so renaming a Java field is harmless but changing a
 * key changes the request.
 */
package com.selrivik.pksuper.protocol.request;

import com.google.gson.annotations.SerializedName;

/**
 * A pay request: the order the PK server makes from it carries this amount, product and role.
 * user_token is the logged-in user's publish token, set by PKGameSDK.
 */
public class PKPayInfo extends CommonObject {
    /**
     * Gson writes a float value of 6 as 6.0, and that text is what appears in the serialized form.
     */
    @SerializedName("amount")
    private float amount;
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("product_name")
    private String product_name;
    /**
     * Like the other String fields, Gson leaves this out when it is null.
     */
    @SerializedName("cp_order_sn")
    private String cp_order_sn;
    @SerializedName("attach")
    private String attach;
    @SerializedName("role_id")
    private String role_id;
    @SerializedName("role_name")
    private String role_name;
    /**
     * Primitive fields are always serialized, so an unset amount or role_level goes out as 0,
     * whereas unset String fields are omitted.
     */
    @SerializedName("role_level")
    private int role_level;
    @SerializedName("zone_id")
    private String zone_id;
    @SerializedName("zone_name")
    private String zone_name;
    /**
     * Left null until a setter is called, so it is left out of any request serialized before then.
     */
    @SerializedName("user_token")
    private String user_token;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
