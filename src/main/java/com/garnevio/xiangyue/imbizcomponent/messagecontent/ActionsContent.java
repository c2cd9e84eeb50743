package com.garnevio.xiangyue.imbizcomponent.messagecontent;

import androidx.annotation.Keep;

import java.util.List;

import m.a.x.f.message.MessageContent;

/**
 * A message whose text has tappable ranges (actions): each opens its content_url, drawn in its colour.
 */
@Keep
public class ActionsContent extends MessageContent {
    public List<ActionItem> actions;

    /** A tappable range of the text, start to end inclusive. */
    @Keep
    public static class ActionItem {
        public int start;
        public int end;
        public String content_url;
        public String color;
    }
}
