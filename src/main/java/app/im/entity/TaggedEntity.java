/*
 * Pairs a tag string with a ConversationItemEntity; both fields are public, mutable and may be
 * null.
 */
package app.im.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity;

import app.util.TrackableModel;

public class TaggedEntity implements TrackableModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag;
    /**
     * Typed ConversationItemEntity despite its name.
     */
    public ConversationItemEntity extraString;

    public TaggedEntity(String tag, ConversationItemEntity extraString) {
        this.tag = tag;
        this.extraString = extraString;
    }
}
