/*
 * Hands a web order to another wallet's top-up page: the bean rides in the intent under WEB_ORDER,
 * the key EfunWebClient reads it back from.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import android.content.Context;
import android.content.Intent;

import com.pritalio.gwallet.googlepay.bean.WebOrderBean;

public class EfunPayUtil {
    public static final String WEB_ORDER = "webOrderBean";

    /**
     * 把訂單放進 intent，開啟其他錢包的儲值頁。
     */
    public static void startOtherWallet(Context context, WebOrderBean bean, Intent intent) {
        intent.putExtra(WEB_ORDER, bean);
        context.startActivity(intent);
    }
}
