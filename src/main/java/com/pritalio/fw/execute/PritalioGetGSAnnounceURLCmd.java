package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.core.task.command.abstracts.EfunCommand;

/**
 * 向平台取得某伺服器的公告頁位址。
 */
public class PritalioGetGSAnnounceURLCmd extends EfunCommand {

    public PritalioGetGSAnnounceURLCmd(Context context, String serverCode) {
        super(context, "float_announce_url");
        params.put("serverCode", serverCode);
    }
}
