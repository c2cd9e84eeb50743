package app.message.model;

import m.a.x.im.api.ApiModel;

@ApiModel
public class EmptyRequest extends BaseRequest {
    //Empty Request Model
}
