/*
 * Wraps a Gson instance built by JsonUtil and adds two helpers that each build a fresh
 * PolymorphicJsonParser per call: one targets UserInfo with a single default type, the other
 * targets MessageContent with every MessageTypeRegistry entry. Instances come from a replaceable
 * static Provider.
 */
package app.json;

import app.chat.repository.MessageTypeRegistry;
import app.util.lazy.Provider;
import app.im.core.api.model.UserInfo;
import app.json.JsonUtil;
import com.google.gson.Gson;
import m.a.x.f.message.MessageContent;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonWrapper {
    public Gson gson;

    /**
     * Public and non-final, so assigning another Provider changes what getInstance returns; by
     * default it is a JsonWrapperFactory.
     */
    public static Provider<JsonWrapper> factory = new JsonWrapperFactory();

    public JsonWrapper() {
        this.gson = JsonUtil.createGson();
    }

    public static JsonWrapper getInstance() {
        return factory.get();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The target class is UserInfo whatever classType is passed, and targetType goes to the
     * builder as its target type.
     */
    public <T> T fromJsonWithAdapter(String jsonStr, Class<T> classType, Class targetType, String typeName) {
        PolymorphicJsonParser.Builder builder =
                new PolymorphicJsonParser.Builder()
                        .setTypeField(typeName)
                        .setTargetClass(UserInfo.class)
                        .setTargetType((Type) targetType);
        builder.registerDefaultType(typeName, UserInfo.class, null);
        PolymorphicJsonParser<T> parser = builder.build();

        return parser.fromJson(jsonStr, classType);
    }

    public <T> T fromJsonWithTypes(String jsonStr, Class<T> classType, Class targetType, String typeName) {
        PolymorphicJsonParser.Builder builder =
                new PolymorphicJsonParser.Builder()
                        .setTypeField(typeName)
                        .setTargetClass(MessageContent.class)
                        .setTargetType((Type) targetType)
                        .setUseCurrentType(true);

        // Register every known message type under its numeric key
        Map<?, ?> types = MessageTypeRegistry.getInstance().getTypes();
        for (Map.Entry<?, ?> entry : types.entrySet()) {
            // String.valueOf turns each key into type-field text, for example key 3 becomes "3",
            // and a null key becomes "null".
            builder.registerType(String.valueOf(entry.getKey()), (Class) entry.getValue());
        }

        builder.registerDefaultType(typeName, MessageContent.class, null);
        PolymorphicJsonParser<T> parser = builder.build();

        return parser.fromJson(jsonStr, classType);
    }

    public Gson getGson() {
        return gson;
    }
}
