/*
 * MessageEntity subtype, annotated ApiModel, that declares nothing beyond its parent.
 */
package app.message.entity;

import m.a.x.im.api.ApiModel;
import app.im.core.api.model.MessageEntity;

@ApiModel
public class LocationContent<E> extends MessageEntity<E> {

}
