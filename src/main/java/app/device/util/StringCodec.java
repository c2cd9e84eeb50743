package app.device.util;

import android.text.TextUtils;

/**
 * 字符串编码器
 *
 */
public class StringCodec {

  /**
   * 翻转字符串，然后将字符串的字节转换为16进制表示
   *
   * @param input 输入的字符串
   */
  public static String reverseThenHex(String input) {
    // "ab" becomes "ba" and then "6261".
    String result = reverse2(input);
    result = toHexString(result);
    return result;
  }

  /**
   * 翻转字符串，空串或 null 返回空串
   *
   * @param input 输入的字符串
   */
  public static String reverse2(String input) {
    if (TextUtils.isEmpty(input)) return ""; // 空串
    return new StringBuilder(input).reverse().toString();
  }

  /**
   * 将字符串的字节转换为16进制表示，然后翻转结果字符串
   *
   * @param input 输入的字符串
   */
  public static String hexThenReverse(String input) {
    // "ab" becomes "6162" and then "2616"; the reversal also swaps the two digits of each byte.
    String result = toHexString(input);
    result = reverse2(result);
    return result;
  }

  /**
   * 将字符串的字节转换为16进制表示
   *
   * @param input 输入的字符串
   */
  public static String toHexString(String input) {
    if (TextUtils.isEmpty(input)) return ""; // 空串
    // getBytes() uses the platform default charset, so the output for non-ASCII input depends on
    // it.
    return HexMd5.toHex(input.getBytes());
  }
}
