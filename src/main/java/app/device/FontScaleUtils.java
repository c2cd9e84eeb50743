package app.device;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 修改 Resources 的 Configuration, 改变 fontScale 字体比例。
 * 系统字体比例超过 MAX_FONT_SCALE 时, 改为 MAX_FONT_SCALE。
 */
public class FontScaleUtils {
    public static final String TAG = "FontCompatUtils";
    public static final float MAX_FONT_SCALE = 1.20f;

    public static Float originalFontScale = null;   //首次记录的系统字体比例的倒数

    /**
     * 记录系统字体比例, 字体比例超过上限时, 把 Resources 的 fontScale 改为上限
     */
    public static Resources applyFontScale(Resources res) {
        Configuration config = res.getConfiguration();
        //【1】首次调用时记录系统字体比例的倒数
        if(originalFontScale == null){
            originalFontScale = 1f / config.fontScale ;
        }
        //【2】字体比例超过上限时, 改为最大字体比例
        if(isFontScaleTooLarge(config)){
            Configuration newConfig = new Configuration();
            newConfig.fontScale = MAX_FONT_SCALE;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * @param config 系统 Configuration
     * @return True 放大字体超过了最大限制
     */
    public static boolean isFontScaleTooLarge(Configuration config) {
        return config.fontScale > MAX_FONT_SCALE;
    }

    /**
     * 获取首次记录的系统字体比例的倒数, 尚未记录时返回 1.0
     */
    public static Float getOriginalFontScale(){
        return originalFontScale == null ? 1.0f : originalFontScale;
    }

}
