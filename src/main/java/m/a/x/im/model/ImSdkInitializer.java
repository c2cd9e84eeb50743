/*
 * Supplies initSdk by mapping the given type to RealDataContentMessage in MessageTypeRegistry; the
 * ImApi methods come from MessageServiceImpl.
 */
package m.a.x.im.model;

import app.chat.repository.MessageTypeRegistry;
import m.a.x.facade.MessageServiceImpl;

public class ImSdkInitializer extends MessageServiceImpl implements SdkInitCallback {

    //把该消息类型注册为 RealDataContentMessage，数据都放在 real_data_content_only_for_flutter 中
    @Override
    public void initSdk(int type) {
        MessageTypeRegistry.getInstance().registerType(type, RealDataContentMessage.class);
    }
}
