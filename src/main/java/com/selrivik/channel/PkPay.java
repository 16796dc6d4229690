/*
 * Passes a PKGameSDK order to Kyzh payment and shows the outcome as a toast. The result is not
 * reported back to PKGameSDK from this code.
 */
package com.selrivik.channel;

import android.app.Activity;
import android.widget.Toast;

import com.selrivik.pksuper.protocol.model.icallback.IPkPay;
import com.selrivik.pksuper.protocol.response.PkCreateOrder;
import com.selrivik.pksuper.protocol.utils.PKLog;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.PayListener;

public class PkPay implements IPkPay {
    private Activity mActivity;

    public PkPay(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onPay(final PkCreateOrder orderInfo) {
        PKLog.w("pkgame", "orderInfo() : " + orderInfo.toString());
        // Concatenating with an empty string gives the amount's default string form, and that
        // string is the price Kyzh receives.
        String price = orderInfo.getAmount() + "";

        // The order number is passed in both the first and the sixth argument, with zone and role
        // ids taken from the order's role info.
        KyzhLib.startPay(mActivity, orderInfo.getOrder_sn(), orderInfo.getRoleInfo().getZone_id(), price,
                orderInfo.getRoleInfo().getRole_id(), orderInfo.getOrder_sn(), new PayListener() {
                    @Override
                    public void success(String flag) {
                        // The success toast shows the flag Kyzh returns, and the failure toast
                        // ignores Kyzh's message.
                        Toast.makeText(mActivity, "支付成功,订单号为" + flag, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(String msg) {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
