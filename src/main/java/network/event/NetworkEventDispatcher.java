/*
 * Static no-op counterparts of the NetworkEventListener callbacks. Each method takes the listener,
 * the Call and that event's data, then returns without using any of them. An event passed through
 * this class therefore reaches no listener and has no side effect. Its one piece of behavior is
 * that it accepts the same arguments as the matching callback, so it can stand in wherever a
 * callback is expected.
 */
package network.event;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * {@link NetworkEventListener}各个回调的空实现.
 */
public final class NetworkEventDispatcher {

	/**
	 * Every method body is empty, so the listener argument is never invoked, whatever the Call's
	 * state.
	 */
	public static void onCallStart(NetworkEventListener listener, Call call) {}

	/**
	 * The delay argument lines up with the listener's keepAliveDuration parameter, but it is
	 * ignored here.
	 */
	public static void onCallDelay(NetworkEventListener listener,
			Call call, long delay) {}

	public static void onCallFailed(NetworkEventListener listener,
			Call call, IOException e) {}

	public static void onDnsStart(NetworkEventListener listener,
			Call call, String domainName) {}

	/**
	 * The list is a raw List, while the listener declares List<InetAddress>, so any list type
	 * compiles here and nothing checks its elements.
	 */
	public static void onDnsEnd(NetworkEventListener listener,
			Call call, String domainName,
			List inetAddressList) {}

	public static void onConnectStart(NetworkEventListener listener,
			Call call, InetSocketAddress inetSocketAddress,
			Proxy proxy) {}

	public static void onConnectEnd(NetworkEventListener listener,
			Call call, InetSocketAddress inetSocketAddress,
			Proxy proxy, Protocol protocol) {}

	/**
	 * Failure details such as the protocol and the exception are dropped just like success data;
	 * nothing is rethrown.
	 */
	public static void onConnectFailed(NetworkEventListener listener,
			Call call, InetSocketAddress inetSocketAddress,
			Proxy proxy, Protocol protocol, IOException e) {}

	public static void onConnectionAcquired(
			NetworkEventListener listener, Call call,
			Connection connection) {}

	public static void onSecureConnectEnd(
			NetworkEventListener listener, Call call,
			Handshake handshake) {}

	public static void onRequestHeadersEnd(
			NetworkEventListener listener, Call call,
			Request request) {}

	public static void onResponseHeadersEnd(
			NetworkEventListener listener, Call call,
			Response response) {}

	public static void onCallComplete(NetworkEventListener listener,
			Call call) {}

	public static void onRequestBodyEnd(NetworkEventListener listener,
			Call call, long contentLength) {}

	public static void onConnectionReleased(
			NetworkEventListener listener, Call call,
			Connection connection) {}

	public static void onSecureConnectStart(
			NetworkEventListener listener, Call call) {}

	public static void onRequestHeadersStart(
			NetworkEventListener listener, Call call) {}

	public static void onResponseHeadersStart(
			NetworkEventListener listener, Call call) {}

	public static void onResponseBodyStart(
			NetworkEventListener listener, Call call) {}

	public static void onResponseBodyEnd(NetworkEventListener listener,
			Call call) {}
}
