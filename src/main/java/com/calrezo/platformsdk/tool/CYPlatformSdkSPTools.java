/*
 * Both records live in one private preferences file and are written with commit, so a write is on
 * disk before the method returns. setPreferences stores any Serializable object under the caller's
 * key as Base64 of its Java serialization. The account list is a JSON array under its own key.
 * putUserToList reads the list through getUserToList, changes or appends one entry and writes the
 * whole array back, so both methods must agree on the uname, upwd and loginTime field names.
 */
package com.calrezo.platformsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.calrezo.platformsdk.model.CYPlatformSdkUser;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The platform's preferences: the current user object and the list of saved accounts.
 */
public class CYPlatformSdkSPTools {
    private static final String FILE_NAME = "zxplatformsdk_share_data";
    private static final String USER_LIST = "zxplatformsdk_user_list";

    /**
     * Stores a serializable object under key as Base64 text; null removes the key.
     */
    public static void setPreferences(Context context, String key, Object object) {
        // The editor is taken before the null check because both branches commit through it.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object == null) {
            editor.remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the Base64 on one line; a failed serialization is printed and leaves
            // the old value in place.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an account to the list, or updates password and login time of a saved one with the
     * same name.
     */
    public static void putUserToList(Context context, String name, String password) {
        List<CYPlatformSdkUser> list = getUserToList(context);
        CYPlatformSdkUser user = null;
        // There is no break: if the list holds the name twice, the last match in newest-first
        // order, the older entry, is the one updated.
        for (CYPlatformSdkUser saved : list) {
            if (saved.getUname().equals(name)) {
                user = saved;
            }
        }
        if (user == null) {
            user = new CYPlatformSdkUser();
            user.setUname(name);
            list.add(user);
        }
        user.setPsw(password);
        // Milliseconds since the epoch as text, so this account sorts first on the next read.
        user.setLoginTime(new Date().getTime() + "");
        JSONArray array = new JSONArray();
        try {
            for (CYPlatformSdkUser saved : list) {
                JSONObject json = new JSONObject();
                json.put("uname", saved.getUname());
                json.put("upwd", saved.getPsw());
                json.put("loginTime", saved.getLoginTime());
                array.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rewrites the full list on every call; this method never removes an account.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(USER_LIST, array.toString()).commit();
    }

    /**
     * The saved accounts, newest login first; empty when none are saved.
     */
    public static List<CYPlatformSdkUser> getUserToList(Context context) {
        List<CYPlatformSdkUser> list = new ArrayList<CYPlatformSdkUser>();
        // The default "[]" makes a fresh install parse to an empty list.
        String saved = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(USER_LIST, "[]");
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                CYPlatformSdkUser user = new CYPlatformSdkUser();
                user.setUname(json.getString("uname"));
                user.setPsw(json.getString("upwd"));
                user.setLoginTime(json.getString("loginTime"));
                list.add(user);
            }
        } catch (Exception e) {
            // A bad entry stops the loop: accounts read before it are still returned, and later
            // ones are skipped.
            e.printStackTrace();
        }
        Collections.sort(list);
        return list;
    }
}
