/*
 * Mutable order holder that the game fills through setters and Platform.pay reads. Platform.pay
 * copies doid into moid before handing the order on, so a moid set by the game does not survive.
 * Fields start at Java defaults: null strings, and 0 for the amount, level and count.
 */
package com.aldavio.sdk.msdk.model.pay;

/**
 * Pay order. The d-fields come from the game (amount, order id, role, server, extra); moid is the
 * order id that this SDK sends on to the platform.
 */
public class MPayInfo {
    /**
     * Amount as a float, so a value such as 0.01 is stored as the nearest float, not exactly.
     */
    private float dmoney;
    private String doid;
    /**
     * Stays null until Platform.pay sets it from doid.
     */
    private String moid;
    private String drid;
    private String drname;
    /**
     * Role level; 0 when the game does not set it.
     */
    private int drlevel;
    private String dsid;
    private String dsname;
    private String dext;
    private String productName;
    /**
     * Product count; 0 when unset.
     */
    private int productNum;
    private String productId;
    private String productDesc;
    private String access_token;

    public float getDmoney() {
        return dmoney;
    }

    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public String getDoid() {
        return doid;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public int getDrlevel() {
        return drlevel;
    }

    public void setDrlevel(int drlevel) {
        this.drlevel = drlevel;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
