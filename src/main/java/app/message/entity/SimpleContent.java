/*
 * Plain MessageEntity subtype marked ApiModel, adding no fields or methods.
 */
package app.message.entity;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageEntity;

@ApiModel
public class SimpleContent<E> extends MessageEntity<E> {

}
