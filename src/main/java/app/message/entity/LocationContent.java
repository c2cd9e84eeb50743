package app.message.entity;

import m.a.x.im.api.ApiModel;
import im.client.app.api.message.MessageEntity;

@ApiModel
public class LocationContent<E> extends MessageEntity<E> {

}
