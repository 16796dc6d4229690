/*
 * Holds an order response: order serial, order info, product id and name, a float amount, a user
 * token and a nested role record. Gson maps these from JSON keys, and the object is passed through
 * Android Parcels. writeToParcel and the Parcel constructor share one layout: five strings
 * (order_sn, order_info, product_id, product_name, user_token), then the float, then the nested
 * PkPayRoleInfo written as a Parcelable. The nested class follows the same pattern on its own six
 * string fields.
 */
package com.selrivik.pksuper.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PkCreateOrder extends Response implements Parcelable {
    @SerializedName("order_info")
    private String order_info;
    @SerializedName("order_sn")
    private String order_sn;
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("product_name")
    private String product_name;
    /**
     * JSON numbers are parsed into a 32-bit float, so a value like 0.1 is stored only
     * approximately. The field defaults to 0 when the key is absent.
     */
    @SerializedName("amount")
    private float amount;
    @SerializedName("user_token")
    private String user_token;
    /**
     * The JSON key role_info maps to a nested object that is deserialized into PkPayRoleInfo. The
     * field stays null when the key is absent.
     */
    @SerializedName("role_info")
    private PkPayRoleInfo roleInfo;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public PkCreateOrder() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. Note that order_sn comes before order_info
     * here, the reverse of the field declarations.
     */
    protected PkCreateOrder(Parcel in) {
        order_sn = in.readString();
        order_info = in.readString();
        product_id = in.readString();
        product_name = in.readString();
        user_token = in.readString();
        amount = in.readFloat();
        // readParcelable needs a class loader to locate PkPayRoleInfo's CREATOR. Passing the
        // nested class's own loader lets it resolve the type recorded by writeParcelable.
        roleInfo = in.readParcelable(PkPayRoleInfo.class.getClassLoader());
    }

    public static final Creator<PkCreateOrder> CREATOR = new Creator<PkCreateOrder>() {
        @Override
        public PkCreateOrder createFromParcel(Parcel in) {
            return new PkCreateOrder(in);
        }

        @Override
        public PkCreateOrder[] newArray(int size) {
            return new PkCreateOrder[size];
        }
    };

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public PkPayRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(PkPayRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_sn);
        dest.writeString(order_info);
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(user_token);
        dest.writeFloat(amount);
        // writeParcelable stores the class name ahead of the contents. It handles a null roleInfo
        // by writing a null marker, which readParcelable turns back into null.
        dest.writeParcelable(roleInfo, 0);
    }


    /**
     * 返回的角色信息的参数
     */
    public static class PkPayRoleInfo extends Response implements Parcelable {
        @SerializedName("role_id")
        private String role_id;
        @SerializedName("role_name")
        private String role_name;
        @SerializedName("role_level")
        private String role_level;
        @SerializedName("zone_id")
        private String zone_id;
        @SerializedName("zone_name")
        private String zone_name;
        @SerializedName("vip")
        private String vip;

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

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        /**
         * PkPayRoleInfo declares only this protected constructor. Instances come either from Gson
         * or from CREATOR calling this constructor, which reads the six strings in write order.
         */
        protected PkPayRoleInfo(Parcel in) {
            role_id = in.readString();
            role_name = in.readString();
            role_level = in.readString();
            zone_id = in.readString();
            zone_name = in.readString();
            vip = in.readString();
        }

        public static final Creator<PkPayRoleInfo> CREATOR = new Creator<PkPayRoleInfo>() {
            @Override
            public PkPayRoleInfo createFromParcel(Parcel in) {
                return new PkPayRoleInfo(in);
            }

            @Override
            public PkPayRoleInfo[] newArray(int size) {
                return new PkPayRoleInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order role_id, role_name, role_level, zone_id, zone_name, vip must match the
            // Parcel constructor. Every field is a String, so a mismatch would not throw but would
            // silently swap values.
            dest.writeString(role_id);
            dest.writeString(role_name);
            dest.writeString(role_level);
            dest.writeString(zone_id);
            dest.writeString(zone_name);
            dest.writeString(vip);
        }
    }
}
