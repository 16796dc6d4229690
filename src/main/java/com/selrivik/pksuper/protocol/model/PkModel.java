/*
 * Builds JSON strings that map five roles (init_pk, login_pk, pay_pk, submit_pk, application_pk)
 * to fully qualified class names. The two channel variants probe for the channel PkInit class and,
 * when it cannot be loaded, fall back to getDefaultConfig, which names only classes in the huo
 * package. getSwitchPayConfig differs from getChannelConfig only in its pay_pk entry.
 */
package com.selrivik.pksuper.protocol.model;

public class PkModel {

    /**
     * pk的基本配置
     */
    public static String getChannelConfig() {
        try {
            // Class.forName also runs the class's static initialization. Only the presence of
            // PkInit is checked here, not the other four classes named below.
            Class.forName("com.selrivik.channel.PkInit");  //使用channel那一套
            return "{\n" +
                    "  \"init_pk\": \"com.selrivik.channel.PkInit\",\n" +
                    "  \"login_pk\": \"com.selrivik.channel.PkLogin\",\n" +
                    "  \"pay_pk\": \"com.selrivik.channel.PkPay\",\n" +
                    "  \"submit_pk\": \"com.selrivik.channel.PkSubmit\",\n" +
                    "  \"application_pk\": \"com.selrivik.channel.PkApplication\"}";
        } catch (ClassNotFoundException e) {
            // Returned when the channel classes are absent from the classpath.
            return getDefaultConfig();
        }
    }

    /**
     * 支付切换的配置项,支付pk替换为PkSwitchPay,其余用channel里面的
     */
    public static String getSwitchPayConfig() {
        try {
            Class.forName("com.selrivik.channel.PkInit");  //使用channel那一套
            return "{\n" +
                    "  \"init_pk\": \"com.selrivik.channel.PkInit\",\n" +
                    "  \"login_pk\": \"com.selrivik.channel.PkLogin\",\n" +
                    "  \"pay_pk\": \"com.selrivik.pksuper.protocol.huo.PkSwitchPay\",\n" +
                    "  \"submit_pk\": \"com.selrivik.channel.PkSubmit\",\n" +
                    "  \"application_pk\": \"com.selrivik.channel.PkApplication\"}";
        } catch (ClassNotFoundException e) {
            return getDefaultConfig();
        }
    }


    /**
     * 使用火pk的那一套
     */
    public static String getDefaultConfig() {
        return "{\n" +
                "  \"init_pk\": \"com.selrivik.pksuper.protocol.huo.PkInit\",\n" +
                "  \"login_pk\": \"com.selrivik.pksuper.protocol.huo.PkLogin\",\n" +
                "  \"pay_pk\": \"com.selrivik.pksuper.protocol.huo.PkPay\",\n" +
                "  \"submit_pk\": \"com.selrivik.pksuper.protocol.huo.PkSubmit\",\n" +
                "  \"application_pk\": \"com.selrivik.pksuper.protocol.huo.PkApplication\"}";
    }

}
