/*
 * Algorithm names that DigestUtils passes to MessageDigest.getInstance. They use the standard Java
 * names, such as SHA-256.
 */
package m.a.digest;

public class DigestAlgorithms {

	public static final String MD5_ALGORITHM = "MD5";
	public static final String SHA1_ALGORITHM = "SHA-1";
	public static final String SHA256_ALGORITHM = "SHA-256";
	public static final String SHA384_ALGORITHM = "SHA-384";
	public static final String SHA512_ALGORITHM = "SHA-512";
}
