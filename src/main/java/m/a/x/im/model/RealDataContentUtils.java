/*
 * Fills the realDataContent map of a RealDataContentMessage, either by parsing a JSON string or
 * from plain values. The parse methods open a named top-level field of the JSON and prefer its
 * nested real_data_content_only_for_flutter object. They then turn that object into a HashMap
 * through Gson. The fill methods write a new map only while realDataContent is still null, so they
 * never replace a map that parsing has already set.
 */
package m.a.x.im.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.im.core.api.model.UserInfo;
import m.a.x.f.message.MessageContent;
import app.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RealDataContentUtils {

    /**
     * Shortcut that reads the top-level "content" field.
     */
    public static void parseContentField(String json, MessageContent content) {
        parseRealDataContent(json, "content", content);
    }

    /**
     * Shortcut that reads the top-level "last_msg_content" field.
     */
    public static void parseLastMsgContentField(String json, MessageContent content) {
        parseRealDataContent(json, "last_msg_content", content);
    }

    /**
     * 解析 field 字段中的 real_data_content_only_for_flutter（没有时取整个字段），写入 RealDataContentMessage
     */
    public static void parseRealDataContent(String json, String field, MessageContent content) {
        
        // Any other MessageContent subtype, and null, returns with nothing changed.
        if (!(content instanceof RealDataContentMessage)) {
            return;
        }

        // Malformed JSON makes the JSONObject constructor throw. The exception is printed and the
        // content keeps whatever map it had.
        try {
            JSONObject object = new JSONObject(json);
            JSONObject msgContentObj = object.optJSONObject(field);
            // A field that is missing or not an object makes optJSONObject return null, so content
            // is left as it was.
            if (null != msgContentObj) {
                JSONObject realDataObj = msgContentObj.optJSONObject(RealDataContentMessage.KEY);
                // Example: {"content":{"real_data_content_only_for_flutter":{"a":"x"}}} stores
                // {a=x}, and {"content":{"a":"x"}} also stores {a=x}, taken from the whole field.
                if (null != realDataObj) {
                    msgContentObj = realDataObj;
                }
                // The object goes through toString because Gson parses text, not org.json objects.
                Map<String, ?> map = JsonUtil.getGson().fromJson(msgContentObj.toString(), HashMap.class);
                ((RealDataContentMessage) content).realDataContent = map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析带 real_data_content_only_for_flutter 的 field 字段; null when the field has no such object
     */
    public static RealDataContentMessage parseRealDataField(String json, String field) {
        // Unlike parseRealDataContent there is no fallback to the whole field: if the nested key
        // is absent, this returns null.
        try {
            JSONObject object = new JSONObject(json);
            JSONObject msgContentObj = object.optJSONObject(field);
            if (null != msgContentObj) {
                JSONObject realDataObj = msgContentObj.optJSONObject(RealDataContentMessage.KEY);
                if (null != realDataObj) {
                    // Builds a new message on each call, so the result shares no state with any
                    // existing content.
                    RealDataContentMessage realDataContentMessage = new RealDataContentMessage();
                    Map<String, ?> map = JsonUtil.getGson().fromJson(realDataObj.toString(), HashMap.class);
                    realDataContentMessage.realDataContent = map;
                    return realDataContentMessage;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON also ends at the null return below.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Does nothing once realDataContent is set, for example after parseContentField succeeded;
     * otherwise it stores {content=<content>}.
     */
    public static void fillContent(RealDataContentMessage realDataContentMessage, String content){
        if(realDataContentMessage.realDataContent == null){
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("content", content);
            realDataContentMessage.realDataContent = contentMap;
        }
    }

    /**
     * width and height are boxed as Integer. A null extend is still stored as a key, because
     * HashMap allows null values, giving for example {content=u, width=640, height=480,
     * extend=null}.
     */
    public static void fillImageContent(RealDataContentMessage realDataContentMessage, String content, int width, int height, String extend){
        if(realDataContentMessage.realDataContent == null){
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("content", content);
            contentMap.put("width", width);
            contentMap.put("height", height);
            contentMap.put("extend", extend);
            realDataContentMessage.realDataContent = contentMap;
        }
    }

    /**
     * duration is boxed as Double, so 2.5 is stored as the value 2.5 beside content and extend.
     */
    public static void fillAudioContent(RealDataContentMessage realDataContentMessage, String content, double duration, String extend){
        if(realDataContentMessage.realDataContent == null){
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("content", content);
            contentMap.put("duration", duration);
            contentMap.put("extend", extend);
            realDataContentMessage.realDataContent = contentMap;
        }
    }

    public static void fillUsersContent(RealDataContentMessage realDataContentMessage, String content,List<UserInfo> users,int type){
        if(realDataContentMessage.realDataContent == null){
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("content", content);
            // The users list is stored by reference, so later changes to that list show up in the
            // map.
            contentMap.put("users", users);
            contentMap.put("type", type);
            realDataContentMessage.realDataContent = contentMap;
        }
    }


}
