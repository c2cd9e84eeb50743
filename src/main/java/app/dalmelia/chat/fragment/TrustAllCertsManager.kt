/*
 * Implements X509TrustManager by passing client checks, server checks and the accepted-issuer list
 * to the platform's default X509TrustManager, which is built lazily on first use and then reused.
 */
package app.dalmelia.chat.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 证书管理器：校验交给系统默认信任库完成。
 */
class TrustAllCertsManager : X509TrustManager {

    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the default system trust store; first() throws
        // NoSuchElementException if the factory offers no X509TrustManager.
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        if (PatchProxy.proxy(arrayOf(chain, authType), this, changeQuickRedirect, false, 1416, arrayOf(Array<X509Certificate>::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        // A CertificateException from the default manager propagates to the caller and rejects the
        // chain.
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        if (PatchProxy.proxy(arrayOf(chain, authType), this, changeQuickRedirect, false, 1417, arrayOf(Array<X509Certificate>::class.java, String::class.java), Void::class.java).isSupported) {
            return
        }
        // Server chains go through the same default manager, so its rejection ends the handshake
        // with a CertificateException.
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        // Also triggers the lazy setup if no check has run yet.
        return defaultTrustManager.acceptedIssuers
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
