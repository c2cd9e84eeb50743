/*
 * Immutable pair: whether a request takes a special protocol, and which one, such as h3.
 */
package app.protocol.interceptor;

/**
 * 协议决策结果
 */
public class ProtocolResult {

    // 是否走特定协议处理
    public final boolean matched;
    // 协议类型，如 h3
    public final String protocol;

    public ProtocolResult(boolean matched, String protocol) {
        this.matched = matched;
        this.protocol = protocol;
    }
}
