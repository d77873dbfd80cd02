/*
 * Reuses the Google top-up page and its close report, but builds the URL from a WebOrderBean extra
 * and the efunOtherWalletUrl resource.
 */
package com.pritalio.tc.google;

import com.pritalio.gwallet.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 其他錢包儲值頁：以 intent 中的 WebOrderBean 開啟設定中的其他錢包位址，關閉時同樣通知 PayPageCloseReporter。
 */
public class EfunWebClient extends EfunWebGoogleActivity {

    @Override
    protected String pageUrl() {
        // Must be started through EfunPayUtil.startOtherWallet; without that extra, bean is null
        // and the getters throw.
        WebOrderBean bean = (WebOrderBean) getIntent().getSerializableExtra(EfunPayUtil.WEB_ORDER);
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("userId", bean.getUserId());
        order.put("creditId", bean.getCreditId());
        order.put("serverCode", bean.getServerCode());
        order.put("efunRole", bean.getEfunRole());
        order.put("efunLevel", bean.getEfunLevel());
        order.put("remark", bean.getRemark());
        // appPlatFrom takes the place of the Google page's roleId.
        order.put("appPlatFrom", bean.getAppPlatFrom());
        return orderUrl("efunOtherWalletUrl", order);
    }
}
