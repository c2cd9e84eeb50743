package wechat.check;

import java.util.UUID;

/** A fresh state for each authorisation request, which WeChat's answer must carry back. */
public class WechatStateGenerator {
    public static String generateState() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
