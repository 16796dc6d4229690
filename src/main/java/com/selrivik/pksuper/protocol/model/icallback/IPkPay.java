package com.selrivik.pksuper.protocol.model.icallback;

import com.selrivik.pksuper.protocol.response.PkCreateOrder;

/**
 * The channel's pay plug-in (pay_pk): pays the order the PK server made.
 */
public interface IPkPay {
    void onPay(PkCreateOrder orderInfo);
}
