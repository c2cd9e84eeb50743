/*
 * Wraps a single RadarConfigModel as the data payload of a BaseResponse; data may be null.
 */
package radar.model;

import androidx.annotation.Nullable;

import app.radar.util.ModelAnnotation;
import app.core.network.model.BaseResponse;

@ModelAnnotation
public class RadarConfigResponse extends BaseResponse {

    @Nullable
    public RadarConfigModel data;
}
