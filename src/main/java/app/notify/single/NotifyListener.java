package app.notify.single;

import androidx.annotation.NonNull;

import frame.decode.Packet;

/** 通知监听器，接收 Packet 数据。 */
public interface NotifyListener {

    /** 处理通知数据。 */
    void onNotify(@NonNull Packet packet);
}
