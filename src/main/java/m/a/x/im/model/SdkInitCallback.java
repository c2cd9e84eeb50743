package m.a.x.im.model;

import m.a.x.im.api.ImApi;

/**
 * Extends ImApi so ImSdk can cast its message helper to this type.
 */
public interface SdkInitCallback extends ImApi {


    /**
     * 注册 RealDataContentMessage
     * @param type 消息类型
     */
    void initSdk(int type);
}
