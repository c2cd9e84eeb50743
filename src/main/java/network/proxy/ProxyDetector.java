/*
 * Reads JVM system properties to tell whether a proxy host and port are configured for each
 * scheme. The four per-scheme checks all go through isProxyPropertySet. describeProxies runs them
 * in the fixed order ftp, http, https, socks and joins the hits with semicolons.
 */
package network.proxy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.LinkedList;

/**
 * 代理检测工具类.可以检测当前是否是代理网络.对应的类型是什么.
 */
public class ProxyDetector {

	/**
	 * 检测对应的属性是否设置.
	 * @param propName 属性名称
	 * @param propPort 属性端口名称
	 * @return 是否代理网络.
	 */
	public static boolean isProxyPropertySet(@NonNull String propName, @NonNull String propPort) {
		// Empty property names are rejected with IllegalArgumentException instead of being
		// reported as unset.
		if ( TextUtils.isEmpty(propName) || TextUtils.isEmpty(propPort)) {
			throw new IllegalArgumentException("参数不允许出现空值");
		}
		boolean set = false;
		try {
			String hostName = System.getProperty(propName);
			String portName = System.getProperty(propPort);
			// A missing port becomes -1, which counts as unset. A non-numeric port such as "80a"
			// throws NumberFormatException and is caught below, so the result is false.
			int port = Integer.parseInt(portName == null ? "-1" : portName);
			set = !TextUtils.isEmpty(hostName) && port != -1;
		} catch (Exception e) {
			/* 检测的过程中发生了异常,例如端口无法转换为整数.直接归为没有使用代理. */
		}
		return set;
	}

	/**
	 * 检测是否 ftp 代理地址设置.
	 */
	public static boolean isFtpProxySet() {
		return isProxyPropertySet("ftp.proxyHost", "ftp.proxyPort");
	}

	/**
	 * 检测是否 http 代理地址设置.
	 */
	public static boolean isHttpProxySet() {
		return isProxyPropertySet("http.proxyHost" , "http.proxyPort");
	}

	/**
	 * 检测是否 https 代理地址设置.
	 */
	public static boolean isHttpsProxySet() {
		return isProxyPropertySet("https.proxyHost", "https.proxyPort");
	}

	/**
	 * 检测是否 socks 代理地址设置.
	 */
	public static boolean isSocksProxySet() {
		return isProxyPropertySet("socksProxyHost", "socksProxyPort");
	}

	@NonNull
	public static String describeProxies() {
		LinkedList<String> proxies = new LinkedList<>();
		if (ProxyDetector.isFtpProxySet()) {
			proxies.add("ftp");
		}
		if (ProxyDetector.isHttpProxySet()) {
			proxies.add("http");
		}
		if (ProxyDetector.isHttpsProxySet()) {
			proxies.add("https");
		}
		if (ProxyDetector.isSocksProxySet()) {
			// The socks proxy is reported under the label "socket".
			proxies.add("socket");
		}
		// No configured proxy yields an empty string; http and https together yield "http;https".
		if (proxies.isEmpty()) {
			return "";
		} else {
			return TextUtils.join(";", proxies);
		}

	}
}
