/*
 * Checks whether the device's primary ABI is a 64-bit ARM ABI.
 */
package device.util;

/**
 * CPU架构工具类
 *
 */
public class CpuArchUtils {

    /**
     * 检测是否为ARM64架构
     */
    public static boolean isArm64() {
        String abi;
        // SUPPORTED_ABIS exists only from API 21. Older devices, or an empty array, fall back to
        // CPU_ABI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (android.os.Build.SUPPORTED_ABIS.length > 0) {
                abi = android.os.Build.SUPPORTED_ABIS[0];
            } else {
                abi = android.os.Build.CPU_ABI;
            }
        } else {
            abi = android.os.Build.CPU_ABI;
        }

        // For example, "arm64-v8a" gives true, while "armeabi-v7a" and "x86_64" give false.
        return abi != null && abi.contains("arm64");
    }
}
