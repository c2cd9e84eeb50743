/*
 * Process-wide registry that maps integer message types to MessageContent subclasses. It can
 * create a content object for a type by reflection. The constructor fills in the built-in types. A
 * single shared instance is created by the holder class on the first getInstance call.
 */
package app.chat.repository;

import java.util.HashMap;
import java.util.Map;

import m.a.x.f.message.SdkAudioContent;
import m.a.x.f.message.ImageContent;
import m.a.x.f.message.MemberChangeContent;
import m.a.x.f.message.MessageContent;

/**
 * Message 类型管理注册单例类
 */
public class MessageTypeRegistry {
    /**
     * A plain public HashMap with no synchronization. getTypes returns this same map, so callers
     * can change it directly.
     */
    public Map<Integer, Class<? extends MessageContent>> typeMap = new HashMap<>();

    /**
     * The marker argument is ignored, so passing null is allowed. It only gives the holder a
     * distinct constructor to call.
     */
    public MessageTypeRegistry(ConstructorMarker marker) {
        this();
    }

    public MessageTypeRegistry() {
        registerType(2, ImageContent.class);
        registerType(1, MessageContent.class);
        registerType(30, MessageContent.class);
        registerType(31, MessageContent.class);
        registerType(32, MessageContent.class);
        registerType(34, MessageContent.class);
        registerType(33, MessageContent.class);
        registerType(3, SdkAudioContent.class);
        registerType(35, MemberChangeContent.class);
    }

    public static MessageTypeRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public Map<Integer, Class<? extends MessageContent>> getTypes() {
        return typeMap;
    }

    /**
     * 注册消息处理方法
     * @param type 消息类型
     * @param clazz 消息类 message_mode 类 继承于 MessageContent
     * @param <T> MessageContent 子类
     */
    public <T extends MessageContent> void registerType(int type, Class<T> clazz) {
        // Registering a type that is already present replaces its class, because Map.put
        // overwrites the key's value.
        typeMap.put(type, clazz);
    }

    /**
     * 创建消息对象
     * @param type 消息类型
     * @param <T> MessageContent 子类
     * @return T extends MessageContent
     */
    public <T extends MessageContent> T createType(int type) {
        Class<? extends MessageContent> clz = getType(type);
        if (clz != null) {
            try {
                // The class needs an accessible no-argument constructor. For example,
                // createType(2) builds a new ImageContent.
                return (T) clz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Returns null when the type is not registered or when reflection fails. Callers must
        // handle null.
        return null;
    }

    /**
     * 获取消息类型的类信息
     * @param type 消息类型
     * @return Class extends MessageContent
     */
    @androidx.annotation.Nullable
    public Class<? extends MessageContent> getType(int type) {
        return typeMap.get(type);
    }

    private static class InstanceHolder {
        /**
         * Java class initialization creates INSTANCE once, when getInstance first loads this
         * holder class.
         */
        public static final MessageTypeRegistry INSTANCE = new MessageTypeRegistry(null);

        public static MessageTypeRegistry getInstance() {
            return INSTANCE;
        }
    }
}
