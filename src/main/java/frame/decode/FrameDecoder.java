/*
 * Contract for locating the end of one complete packet in received bytes: return its length, or -1
 * while more data is needed.
 */
package frame.decode;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * 这里用来判定数据档位于二次协议信息的起点和终点
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface FrameDecoder {

    /**
     * 尝试进行数据解码
     *
     * @param data 输入的数据
     * @return 发现Packet时返回Packet数据包长度，
     * 没发现返回-1(一般表示需要补充数据再次Decode)
     */
    int decode(@NonNull byte[] data);

    int decode(@NonNull ByteBuffer buffer);

}
