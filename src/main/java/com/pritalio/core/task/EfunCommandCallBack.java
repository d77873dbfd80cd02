package com.pritalio.core.task;

import com.pritalio.core.task.command.abstracts.EfunCommand;

public interface EfunCommandCallBack {
    void cmdCallBack(EfunCommand cmd);
}
