/*
 * Singleton subclass of the core ImSdk whose initSdk logs and forwards a message type to
 * messageHelper.
 */
package m.a.x.im.model;

import app.log.Logger2;

/**
 * 封装一层，用于注册 RealDataContentMessage 消息类型
 */
public final class ImSdk extends app.im.core.ImSdk {

    public static final ImSdk INSTANCE = new ImSdk();


    public static ImSdk getInstance3(){
        return INSTANCE;
    }


    public void initSdk(int messageType) {
        // The cast throws ClassCastException unless messageHelper implements SdkInitCallback, as
        // ImSdkInitializer does.
        Logger2.log(tag, "请初始化ImSdk", new Object[0]);
        ((SdkInitCallback)messageHelper).initSdk(messageType);
    }
}
