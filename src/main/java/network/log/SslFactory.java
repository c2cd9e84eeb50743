/*
 * Builds a TLS context once, at class load, that trusts the platform's default certificate store.
 * It hands out that context's socket factory with its trust manager and the default host name
 * check, for clients that need all three.
 */
package network.log;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the app's HTTP clients: the platform's trusted certificates and host name check.
 */
public class SslFactory {

	/**
	 * Must stay above sslContext: static fields initialize in order, so createContext would
	 * otherwise receive null.
	 */
	public static final X509TrustManager trustManager = platformTrustManager();

	public static final SSLContext sslContext = createContext(trustManager);

	public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	/** The factory, trust manager and host check as the downloader (app.download.task.RmDownloadManager) reads them. */
	public static javax.net.ssl.SSLSocketFactory getSslSocketFactory() {
		return sslContext.getSocketFactory();
	}

	public static X509TrustManager getTrustManager() {
		return trustManager;
	}

	public static HostnameVerifier getHostnameVerifier() {
		return hostnameVerifier;
	}

	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
			throw new IllegalStateException("no X509TrustManager");
		} catch (Exception e) {
			// Any failure surfaces as IllegalStateException during static initialization, so the
			// first use of the class fails with ExceptionInInitializerError.
			throw new IllegalStateException(e);
		}
	}

	private static SSLContext createContext(X509TrustManager trustManager) {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// No key managers means no client certificate is offered; a null SecureRandom takes
			// the default source.
			context.init(null, new TrustManager[]{trustManager}, null);
			return context;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
