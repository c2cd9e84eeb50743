package app.tcpping.listener;

import app.sdk.tcpping.conn.packet.Message2;

// 只处理消息
public interface MessageListener {

    /**
     * Receives each inbound Message2 only. Errors and state changes arrive through other
     * listeners.
     */
    void onMessage(Message2 message2);

}
