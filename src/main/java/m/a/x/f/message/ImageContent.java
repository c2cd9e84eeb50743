/*
 * Image message content that adds a width, a height, a thumbnail string and an extend string.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

@ApiModel
public class ImageContent extends MessageContent {
    public int width;
    public int height;

    /**
     * 图片缩略图
     */
    public String thumbnail;

    public String extend;
}
