/*
 * Audio message content that adds a double duration and an extend string.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

/**
 * 语音消息
 */
@ApiModel
public class SdkAudioContent extends MessageContent {
    public double duration;

    public String extend;
}
