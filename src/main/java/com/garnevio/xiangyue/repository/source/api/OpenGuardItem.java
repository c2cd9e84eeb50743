package com.garnevio.xiangyue.repository.source.api;

import androidx.annotation.Keep;

/** One guard option: [day] days for [gold] coins; is_default 1 marks the chosen one. */
@Keep
public class OpenGuardItem {
    public long id;
    public String name;
    public int day;
    public int gold;
    public int is_default;

    public int is_default() {
        return is_default;
    }

    public void set_default(int value) {
        is_default = value;
    }
}
