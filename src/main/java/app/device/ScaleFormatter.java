package app.device;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ScaleFormatter {
    /**
     * 入参除以 10, 最多保留一位小数输出
     */
    /** The gift panel's intimacy (a Double in tenths), as formatScale(int) gives it. */
    public static String formatScale(double bits) {
        return formatScale((int) bits);
    }

    public static String formatScale(int bits) {
        // An int over 10 has at most one decimal, e.g. 15 gives "1.5" and 20 gives "2".
        double value = ((Number) bits).doubleValue() / 10.0;
        DecimalFormat formatter = new DecimalFormat("0.#");
        formatter.setRoundingMode(RoundingMode.HALF_UP); // 设置舍入模式为四舍五入
        String formattedValue = formatter.format(value);
        return formattedValue;
    }

}
