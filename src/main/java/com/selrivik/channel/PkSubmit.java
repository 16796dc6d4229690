/*
 * Uploads a role report to Kyzh, made of role name, id and level plus zone id and name, and only
 * logs whether the upload worked.
 */
package com.selrivik.channel;

import android.app.Activity;

import com.selrivik.pksuper.protocol.model.icallback.IPkSubmit;
import com.selrivik.pksuper.protocol.request.PKReportRoleInfo;
import com.selrivik.pksuper.protocol.utils.PKLog;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.GuestLoginListener;

public class PkSubmit implements IPkSubmit {
    private Activity mActivity;

    public PkSubmit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onSubmit(PKReportRoleInfo pkReportRoleInfo) {
        // The fourth argument is sent as an empty string. The GuestLoginListener here serves only
        // for its success and error callbacks.
        KyzhLib.pushRoleInfo(pkReportRoleInfo.getRole_name(), pkReportRoleInfo.getRole_id(),
                pkReportRoleInfo.getRole_level(), "", pkReportRoleInfo.getZone_id(), pkReportRoleInfo.getZone_name(), new GuestLoginListener() {
                    @Override
                    public void success() {
                        PKLog.w("pkgame", "角色上传成功");
                    }

                    @Override
                    public void error(String msg) {
                        PKLog.w("pkgame", "角色上传失败" + ":" + msg);

                    }
                });
    }
}
