/*
 * Standalone model with one url field, the same shape as LinkContent.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

@ApiModel
public class UrlContent {
    public String url;
}
