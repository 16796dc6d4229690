package com.aldavio.sdk.msdk.utils.app;

import org.json.JSONObject;

import java.util.Map;

public class GameUtils {

    /**
     * Turns a map of strings into a JSON object text, e.g. {"mem_id":"1","user_token":"t"}.
     */
    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
