/*
 * MessageEntity subtype with no added fields, marked with ApiModel.
 */
package app.message.entity;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageEntity;

@ApiModel
public class ExtraContent<E> extends MessageEntity<E> {

}
