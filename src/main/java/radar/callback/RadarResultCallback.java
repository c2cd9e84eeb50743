package radar.callback;

import androidx.annotation.NonNull;

import radar.model.RadarConfigModel;

/**
 * 配置获取的回调
 */
public interface RadarResultCallback {

    /**
     * @param configModels  配置内容结构体
     */
    void onResult(boolean showByUI, boolean isFromRemote, @NonNull RadarConfigModel[] configModels);

}
