/*
 * A two-way byte transform whose encrypt and decrypt each take and return a byte array.
 */
package connection;

public interface Codec {

    byte[] encrypt(byte[] content);

    byte[] decrypt(byte[] content);
}
