/*
 * Standalone model holding a single url; it does not extend MessageContent.
 */
package m.a.x.f.message;

import m.a.x.im.api.ApiModel;

@ApiModel
public class LinkContent {
    public String url;
}
