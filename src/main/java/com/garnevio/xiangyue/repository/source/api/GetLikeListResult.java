package com.garnevio.xiangyue.repository.source.api;

import androidx.annotation.Keep;

import java.util.List;

/** A page of the users who like the user, and whether more follow. */
@Keep
public class GetLikeListResult {
    private List<LikeItem> user_list;
    private boolean has_more;

    public List<LikeItem> getUser_list() {
        return user_list;
    }

    public boolean getHas_more() {
        return has_more;
    }
}
