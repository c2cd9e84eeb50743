package app.sdk.im.core.model;

import m.a.x.im.api.ApiModel;

/**
 * The server's answer to setting a conversation's do-not-disturb state: only its code is read.
 */
@ApiModel
public class NotificationResult {
}
