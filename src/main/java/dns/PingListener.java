package dns;

/**
 * Receives one callback per host with its latency, then one call when the whole group is done.
 */
public interface PingListener {

    /**
     * 每次 ping 一个 host 结束后回调
     *
     * @param host    被 ping 的 host
     * @param ip      host 所属的 ip
     * @param latency 耗时
     */
    void onPing(String host, String ip, int latency);

    /**
     * 一组 host ping 结束后回调
     */
    void onComplete();
}
