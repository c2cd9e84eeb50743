package app.tcpping.listener;

import app.sdk.tcpping.conn.packet.TcpPingMessage;

// 只处理消息
public interface MessageListener {

    /**
     * Receives each inbound TcpPingMessage only. Errors and state changes arrive through other
     * listeners.
     */
    void onMessage(TcpPingMessage message2);

}
