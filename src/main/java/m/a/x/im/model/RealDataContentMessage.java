/*
 * Message content holding one free-form map that Gson serializes under a single fixed key.
 */
package m.a.x.im.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import app.lib.im.api.MessageType;
import m.a.x.f.message.MessageContent;

/**
 * 注解类，用于给flutter端提供消息实体
 */
@MessageType
public final class RealDataContentMessage extends MessageContent {

    public static final String KEY = "real_data_content_only_for_flutter";

    /**
     * json key:real_data_content_only_for_flutter
     */
    @SerializedName(KEY)
    public Map<String, ?> realDataContent;

}
