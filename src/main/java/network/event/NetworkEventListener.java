/*
 * Callbacks that follow one network request from its start to success or failure, each receiving
 * the okhttp Call it belongs to. The nested factory builds a listener for a given Call, so
 * per-request state can live inside that listener. Only onRequestBodyStart has a default empty
 * body; an implementer must write every other callback.
 */
package network.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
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
 * 网络事件监听器.用于监听一次网络请求从发起到成功(失败)整个过程的执行情况.
 */
public interface NetworkEventListener {

	void onCallStart(@NonNull Call call);

	void onCallDelay(@NonNull Call call, long keepAliveDuration);

	void onCallFailed(@NonNull Call call, @NonNull IOException e);

	void onDnsStart(@NonNull Call call, @NonNull String domainName);

	/**
	 * The resolved address list may be null, so implementations must check it before iterating.
	 */
	void onDnsEnd(@NonNull Call call, @NonNull String domainName,
			@Nullable List<InetAddress> inetAddressList);

	void onConnectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress,
			@NonNull Proxy proxy);

	/**
	 * Proxy and protocol are nullable here, though onConnectStart guarantees a non-null proxy.
	 */
	void onConnectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress,
			@Nullable Proxy proxy, @Nullable Protocol protocol);

	/**
	 * Proxy, protocol and even the exception may be null on failure; only the Call and the socket
	 * address are guaranteed.
	 */
	void onConnectFailed(@NonNull Call call,
			@NonNull InetSocketAddress inetSocketAddress, @Nullable Proxy proxy,
			@Nullable Protocol protocol, @Nullable IOException e);

	void onConnectionAcquired(@NonNull Call call, @NonNull Connection connection);

	void onSecureConnectEnd(@NonNull Call call,
			@Nullable Handshake handshake);

	void onRequestHeadersEnd(@NonNull Call call, @NonNull Request request);

	void onResponseHeadersEnd(@NonNull Call call, @NonNull Response response);

	void onCallComplete(@NonNull Call call);

	/**
	 * This is the only callback with a default, so existing implementations keep compiling without
	 * it.
	 */
	default void onRequestBodyStart(@NonNull Call call) {}

	void onRequestBodyEnd(@NonNull Call call, long contentLength);

	void onConnectionReleased(@NonNull Call call, @NonNull Connection connection);

	void onSecureConnectStart(@NonNull Call call);

	void onRequestHeadersStart(@NonNull Call call);

	void onResponseHeadersStart(@NonNull Call call);

	void onResponseBodyStart(@NonNull Call call);

	void onResponseBodyEnd(@NonNull Call call);

	/**
	 * {@link NetworkEventListener}工厂类.用于生成{@link NetworkEventListener}.
	 *
	 */
	interface ListenerFactory {
		/**
		 * It receives the Call the new listener will observe, which lets a separate listener be
		 * created for each request.
		 */
		NetworkEventListener create(@NonNull Call call);
	}
}
