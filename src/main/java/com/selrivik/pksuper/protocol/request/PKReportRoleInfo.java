/*
 * Role data handed to the channel's role report. Every field is a String, including the level,
 * balance and vip, so numbers are converted by the caller. Fields stay null until set, and Gson
 * leaves null fields out.
 */
package com.selrivik.pksuper.protocol.request;

import com.google.gson.annotations.SerializedName;

/**
 * Role info handed to the channel's role report.
 */
public class PKReportRoleInfo extends CommonObject {
    @SerializedName("role_id")
    private String role_id;
    @SerializedName("role_name")
    private String role_name;
    /**
     * A String here, while PKPayInfo carries the same role_level key as an int.
     */
    @SerializedName("role_level")
    private String role_level;
    @SerializedName("zone_id")
    private String zone_id;
    @SerializedName("zone_name")
    private String zone_name;
    /**
     * balance, vip and party_name can only be set, so code outside the class reads them only
     * through the serialized form.
     */
    @SerializedName("balance")
    private String balance;
    @SerializedName("vip")
    private String vip;
    @SerializedName("party_name")
    private String party_name;

    /**
     * Returns null until setRole_id is called. The other getters behave the same way.
     */
    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }
}
