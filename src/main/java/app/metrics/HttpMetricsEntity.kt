/*
 * Mutable holder for one HTTP probe's timing fields and body size, all starting at zero or empty.
 * It is serialized to JSON as the report's radar_data.
 */
package app.metrics

import app.radar.util.ModelAnnotation

@ModelAnnotation
class HttpMetricsEntity {
    /**
     * host
     */
    var address = ""

    /**
     * DNS耗时
     */
    var dns_cost = 0L

    /**
     * tcp连接耗时
     */
    var tcp_connect_cost = 0L

    /**
     * ssl握手耗时
     */
    var ssl_handshake_cost = 0L

    /**
     * 请求发送耗时
     */
    var http_request_cost = 0L

    /**
     * 协议头写耗时
     */
    var http_wrote_head_cost = 0L

    /**
     * 请求body写完耗时
     */
    var http_wrote_requst_cost = 0L

    /**
     * 第一行收到耗时
     */
    var http_first_rsp_cost = 0L

    /**
     * 读完body耗时
     */
    var http_read_body_cost = 0L

    /**
     * 发包的body大小
     */
    var body_size = 0L
}
