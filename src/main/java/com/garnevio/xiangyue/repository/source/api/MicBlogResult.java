package com.garnevio.xiangyue.repository.source.api;

import androidx.annotation.Keep;

import java.util.List;

/** A page of the moments square or friends list, with the cursor of the next page and the assistant's post. */
@Keep
public class MicBlogResult {
    private List<MicBlogItem> list;
    private String cursor;
    private boolean has_more;
    private OfficialAssistant official_assistant;

    public List<MicBlogItem> getList() {
        return list;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean getHas_more() {
        return has_more;
    }

    public OfficialAssistant getOfficial_assistant() {
        return official_assistant;
    }
}
