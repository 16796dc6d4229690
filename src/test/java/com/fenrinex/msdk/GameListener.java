/*
 * Records every platform callback the inner SDK delivers, and supplies helpers that the tests
 * share. Each callback appends a short event string and keeps its Bundle, so events reads as an
 * ordered log of what the game heard. newProcess clears the inner SDK's static singleton and user
 * strings, as a new process would have them. role and payInfo build the maps the game passes in
 * with its reports and pays.
 */
package com.fenrinex.msdk;

import android.os.Bundle;

import com.aldavio.sdk.msdk.SIMGameSDK;
import com.fenrinex.model.CYJHUserInfo;
import com.teltario.listener.CYJHPlatFormCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The game's side of the inner SDK: each callback that reaches it, and what it reports. */
public class GameListener implements CYJHPlatFormCallBackListener {
    /**
     * Entries read like "login 0": the callback's short name, a space, then the code it carried.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Only the newest callback's Bundle is held, because each record overwrites it. It is null
     * until the first callback arrives.
     */
    public Bundle last;

    public void InitCallback(int code, Bundle b) {
        record("init " + code, b);
    }

    public void LoginCallback(int code, Bundle b) {
        record("login " + code, b);
    }

    public void LoginOutCallback(int code, Bundle b) {
        record("logout " + code, b);
    }

    public void ExitCallback(int code, Bundle b) {
        record("exit " + code, b);
    }

    public void payCallback(int code, Bundle b) {
        record("pay " + code, b);
    }

    public void ChangeAccountCallback(int code, Bundle b) {
        record("change " + code, b);
    }

    /**
     * All six callbacks funnel through here, so events and last always move together.
     */
    private void record(String event, Bundle b) {
        events.add(event);
        last = b;
    }

    /** The inner SDK's process-wide state, as a fresh start of the game has it; preferences stay. */
    public static void newProcess() {
        SIMGameSDK.instance = null;
        CYJHBaseCore.sdkapi = null;
        CYJHUserInfo.ChenYouUid = CYJHUserInfo.ChenYouSession = CYJHUserInfo.ChenYouToken = "";
        CYJHUserInfo.ChenYouS_C = CYJHUserInfo.ChenYouS_L = CYJHUserInfo.ChenYouS_P = "";
    }

    public static HashMap<String, String> role() {
        HashMap<String, String> map = new HashMap<>();
        map.put("serverId", "s1");
        map.put("serverName", "Zone 1");
        map.put("roleId", "r7");
        map.put("roleName", "Hero");
        map.put("roleLevel", "12");
        map.put("roleCTime", "1700000000");
        map.put("roleLevelMTime", "1700000100");
        map.put("transmigration", "0");
        map.put("vip", "3");
        map.put("partName", "Guild");
        return map;
    }

    public static HashMap<String, String> payInfo() {
        // Starts from a fresh role() map, so a pay map carries every role key plus the order
        // fields. Each call returns a new map that callers may change.
        HashMap<String, String> map = role();
        map.put("money", "6");
        map.put("goodsId", "g60");
        map.put("goodName", "60 gems");
        map.put("goodDescribe", "60 gems");
        map.put("goodsNum", "1");
        map.put("gameOrder", "cp-1");
        map.put("vipLevel", "3");
        return map;
    }
}
