package com.selrivik.pksuper.protocol.model.icallback;

import com.selrivik.pksuper.protocol.request.PKReportRoleInfo;

/**
 * The channel's role report plug-in (submit_pk).
 */
public interface IPkSubmit {
    void onSubmit(PKReportRoleInfo pkReportRoleInfo);
}
