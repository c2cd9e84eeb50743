package app.radar.config.preset;

import radar.model.RadarConfigModel;

/**
 * Radar拨测配置基类
 */
public class RadarConfigBase extends RadarConfigModel {

}
