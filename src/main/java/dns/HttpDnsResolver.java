/*
 * OkHttp Dns that answers from HostIpCache when both DnsConfigHelper switches are on and the host
 * has a cached record, with IPv6 and IPv4 ordered by IpSelector. Otherwise it asks system DNS and,
 * when sortIpv6First is set, moves IPv6 addresses ahead of IPv4.
 */
package dns;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.log.Logger2;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    public final static String TAG = "";
    public static boolean sortIpv6First = true; // 默认优选v6

    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            return Dns.SYSTEM.lookup(hostname);
        }
        DnsConfigHelper helper = DnsConfigHelper.getInstance();
        HostIpCache ipCache = HostIpCache.getInstance();
        if (!helper.isHttpDnsEnabled() || !helper.isEnabled()) {
            return Dns.SYSTEM.lookup(hostname);
        }

        Map<String, IpRecord> records = ipCache.getIpRecords();
        Map<String, IpRecord> v6Records = ipCache.getIpv6Records();

        // 用户打开DNS优化功能，也配置了提前解析的域名列表，并且刚好命中了提前解析的域名
        // 命中缓存
        List<InetAddress> addressList = IpSelector.selectIps(records.get(hostname), v6Records.get(hostname), sortIpv6First);
        // 如果命中缓存，返回的地址列表非空
        // 如果没有命中缓存，或提前解析时服务IP均被拒绝，返回的addressList是空List
        if (!addressList.isEmpty()) {
            Logger2.i(TAG, hostname + "" + addressList);
            return addressList;
        }

        // Reached on a cache miss or when no cached IP could be turned into an InetAddress. A
        // system lookup failure surfaces as the UnknownHostException thrown by Dns.SYSTEM.
        List<InetAddress> systemDnsList = Dns.SYSTEM.lookup(hostname);
        List<InetAddress> result;
        if (systemDnsList == null || systemDnsList.isEmpty()) {
            result = new ArrayList<>();
        } else {
            // Copied into a new list so the sort below works on a list this method owns.
            result = new ArrayList<>(systemDnsList);
        }

        // 如果优先v6，则把解析结果中的v6IP移到前面
        if (sortIpv6First && !result.isEmpty()) {
            // Collections.sort is stable, so each family keeps its system order: [v4a, v6a, v4b,
            // v6b] becomes [v6a, v6b, v4a, v4b].
            Collections.sort(result, (o1, o2) -> Boolean.compare(o2 instanceof Inet6Address, o1 instanceof Inet6Address));
        }

        if (!result.isEmpty()) {
            Logger2.i(TAG, hostname + "" + result);
        } else {
            Logger2.w(TAG, String.format("Can't found any ip of host[%s] from system dns!!", hostname));
        }
        return result;
    }

    /**
     * Set from config by DnsConfigHelper.applyConfig; it logs only when the value actually
     * changes.
     */
    public static void setSortIpv6First(boolean sortIpv6First) {
        if (HttpDnsResolver.sortIpv6First != sortIpv6First) {
            HttpDnsResolver.sortIpv6First = sortIpv6First;
            Logger2.e(TAG, sortIpv6First + "");
        }
    }
}
