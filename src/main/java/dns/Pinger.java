/*
 * Pings one IPv4 or IPv6 address by running the system ping or ping6 command, sending one probe of
 * one byte with a one-second wait. It returns the elapsed milliseconds, or FAILURE (-1). execute
 * starts the process, waits for it to exit and reads its standard output. It counts success only
 * when the lower-cased output contains "bytes from ". The latency is wall-clock time around
 * process start and exit, so it includes process startup.
 */
package dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import app.log.Logger2;
import net.elrara.IpAddressUtils;

/**
 * ping 工具
 */
public class Pinger {
  public static final String LOG_TAG = "Ping";

  public static final int FAILURE = -1;

  public static final String REPLY_PREFIX = "bytes from ";

  /**
   * 判断 ping 的输出中是否包含有效信息
   *
   * @param result ping 的输出信息
   * @return 是否包含 ping 的 ip 的回应
   */
  public static boolean containsReply(String result) {
    // Uses indexOf > 0, so the marker must appear after the first character of the joined output.
    return !TextUtils.isEmpty(result) && result.indexOf(REPLY_PREFIX) > 0;
  }


  /**
   * 执行 ping 指令
   *
   * @param command ping 指令
   * @return 耗时(毫秒), 没有收到回应时返回 FAILURE
   */

  public static int execute(String command) throws Exception {
    Runtime runtime = Runtime.getRuntime();
    StringBuilder builder = new StringBuilder();
    String cmd = command.trim();

    long startTime = System.currentTimeMillis();
    Process process = runtime.exec(cmd);

    // Blocks until the command exits; the output is read only afterwards.
    process.waitFor();
    long endTime = System.currentTimeMillis();

    InputStream input = process.getInputStream();
    BufferedReader reader = new BufferedReader(new InputStreamReader(input));

    String res = "";
    while ((res = reader.readLine()) != null) {
      builder.append(res);
    }
    reader.close();

    // Lines are joined without separators, which is enough because the check only searches for a
    // substring.
    String result = builder.toString().toLowerCase(Locale.ROOT).trim();

    if (containsReply(result)) {
      // For example, a start of 1000 and an end of 1042 give 42.
      return (int) (endTime - startTime);
    } else {
      return FAILURE;
    }
  }


  public static int ping(@NonNull String ip) {
    // Input that is not a literal address, such as a host name, goes to the failure branch; no DNS
    // lookup happens here.
    if (IpAddressUtils.isIpv4(ip)) {
      return pingIpv4(ip);
    } else if (IpAddressUtils.isIpv6(ip)) {
      return pingIpv6(ip);
    } else {
      Logger2.info(LOG_TAG, "found a invalid ip: " + ip, new Object[0]);
      return FAILURE;
    }
  }

  public static int pingIpv4(@NonNull String ip) {
    try {
      // -c1 sends one probe, -s1 sets a one-byte payload and -W1 waits one second for a reply.
      String command = "ping -c1 -s1 -W1 " + ip;
      return execute(command);
    } catch (Exception e) {
      e.printStackTrace();
      return FAILURE;
    }
  }


  public static int pingIpv6(@NonNull String ip) {
    try {
      String command = "ping6 -c1 -s1 -W1 " + ip;
      return execute(command);
    } catch (Exception e) {
      e.printStackTrace();
      return FAILURE;
    }
  }
}
