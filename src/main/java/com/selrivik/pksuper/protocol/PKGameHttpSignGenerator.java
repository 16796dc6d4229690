package com.selrivik.pksuper.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the PK server's request objects. A request is sent as its JSON fields (the SerializedName
 * keys, null fields left out), sorted by name, with "sign" = MD5 of "k1=v1&k2=v2...&key=KEY" over
 * the non-empty values, KEY being the app key from the settings.
 */
public class PKGameHttpSignGenerator {

    /**
     * The fields of this request, sorted by name, with the sign added.
     */
    public Map<String, String> toSignedParams(String key) {
        TreeMap<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(this).getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        params.put("sign", generateSign(params, key));
        return params;
    }

    /**
     * MD5 (lower-case hex) of the sorted non-empty params, "sign" excluded, followed by "&key=" and
     * the key.
     */
    public static String generateSign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
