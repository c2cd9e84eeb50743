/*
 * Holds the string constants used by the interceptor and the URL matcher: the log tag, the salt
 * for key derivation, host names, host prefixes, query parameter names and request paths. Each
 * value is Base64-decoded once, when the class loads, through the provider's decoder, and becomes
 * a String in the platform default charset.
 */
package app.crypto;

import java.nio.charset.Charset;

/**
 * 类加载时解码得到的常量字符串
 */
public class EncodedStrings {
    public static final String LOG_TAG = new String(CryptoProvider.getDecoder().decode("SW5LZVJlcXVlc3RPYmZ1c2NhdGlvbg=="), Charset.defaultCharset());
    public static final String DOMAIN_MAIN = new String(CryptoProvider.getDecoder().decode("enRhcGku"), Charset.defaultCharset());
    /**
     * Appended to each random head before MD5 to form the RC4 keys for URLs, request bodies and
     * response bodies.
     */
    public static final String SALT = new String(CryptoProvider.getDecoder().decode("YXd2bg=="), Charset.defaultCharset());
    /**
     * These three hosts are matched by exact equality in isTargetHost, while DOMAIN_MAIN is
     * matched as a substring.
     */
    public static final String HOST_A = new String(CryptoProvider.getDecoder().decode("cWFhcGkubWVlc2hvdy5jb20="), Charset.defaultCharset());
    public static final String HOST_B = new String(CryptoProvider.getDecoder().decode("dHhzZy1hcGkubWVlc2hvdy5jb20="), Charset.defaultCharset());
    public static final String HOST_C = new String(CryptoProvider.getDecoder().decode("YXBpLm1lZXNob3cuY29t"), Charset.defaultCharset());
    public static final String PATH_PREFIX_A = new String(CryptoProvider.getDecoder().decode("dHhzZy1tYWlkaWFuLg=="), Charset.defaultCharset());
    public static final String HOST_PREFIX_A = new String(CryptoProvider.getDecoder().decode("bWFpZGlhbi4="), Charset.defaultCharset());
    public static final String HOST_PREFIX_B = new String(CryptoProvider.getDecoder().decode("dXBsb2FkLg=="), Charset.defaultCharset());
    /**
     * Query parameter names whose values UrlMatcher.hasValidSession compares against the local
     * device info.
     */
    public static final String UID_PARAM = new String(CryptoProvider.getDecoder().decode("Y3Y="), Charset.defaultCharset());
    public static final String DEVICE_ID_PARAM = new String(CryptoProvider.getDecoder().decode("aWtfYXBwaWQ="), Charset.defaultCharset());
    /**
     * Paths matched exactly by UrlMatcher. Requests on these paths can still get URL encoding, but
     * never body encoding.
     */
    public static final String PATH_A = new String(CryptoProvider.getDecoder().decode("L3VwbG9hZC9pbWFnZQ=="), Charset.defaultCharset());
    public static final String PATH_B = new String(CryptoProvider.getDecoder().decode("L3VwbG9hZC9tZWRpYQ=="), Charset.defaultCharset());
    public static final String PATH_C = new String(CryptoProvider.getDecoder().decode("L2xvZy91cGxvYWQ="), Charset.defaultCharset());
}
