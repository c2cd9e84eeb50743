/*
 * Plain RC4: initState runs the key schedule into a 256-byte permutation, and rc4FromOffset runs
 * the keystream over the input tail, XORing byte by byte. The same call both encrypts and
 * decrypts. Each call starts from a fresh state, so the keystream always begins at position zero.
 */
package app.crypto;

import androidx.annotation.NonNull;

/**
 * RC4 流加密实现
 */
public class Rc4 {

    @NonNull
    public static byte[] rc4(byte[] input, byte[] key) {
        return rc4FromOffset(input, 0, key);
    }

    public static byte[] rc4FromOffset(byte[] input, int inputOffset, byte[] key) {
        // At least one input byte past the offset is required, so empty input throws.
        if (input.length <= inputOffset) {
            throw new IllegalArgumentException("input.length <= offset");
        }

        byte[] s = initState(key);
        int outputLength = input.length - inputOffset;
        byte[] result = new byte[outputLength];
        int index1 = 0;
        int index2 = 0;

        for(int x = 0; x < outputLength; ++x) {
            index1 = (index1 + 1) & 255;
            // The & 255 mask turns signed bytes into indexes from 0 to 255; for example, byte -1
            // becomes 255.
            index2 = (index2 + (s[index1] & 255)) & 255;
            byte temp = s[index1];
            s[index1] = s[index2];
            s[index2] = temp;
            int sIndex = ((s[index1] & 255) + (s[index2] & 255)) & 255;
            result[x] = (byte)(s[sIndex] ^ input[inputOffset + x]);
        }

        return result;
    }

    public static byte[] initState(@NonNull byte[] key) {
        if(key.length <= 0) {
            throw new IllegalArgumentException("key is empty");
        }
        byte[] s = new byte[256];
        int keyLength = key.length;

        for(int index = 0; index < 256; ++index) {
            s[index] = (byte)index;
        }

        int index1 = 0;
        int index2 = 0;

        for(int index = 0; index < 256; ++index) {
            // index1 cycles through the key modulo its length, so any non-empty key length works.
            index2 = ((key[index1] & 255) + (s[index] & 255) + index2) & 255;
            byte temp = s[index];
            s[index] = s[index2];
            s[index2] = temp;
            ++index1;
            index1 %= keyLength;
        }

        return s;
    }
}
