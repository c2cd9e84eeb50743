/*
 * Builds a request whose two click-count setters store ciphertext in place of the assigned value,
 * tying each to the call_id fixed at construction.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

import app.device.CryptoUtils
import app.device.Base64Utils

/**
 * Click counts are stored RSA-encrypted and Base64-encoded, joined with the call id.
 */
@Keep
class RedPacketSubmitReq(private val call_id: String) {
    /**
     * Keeps its initial value until assigned; afterwards reads return the Base64 text, never the
     * number given.
     */
    var red_packet_click_num: String = ""
        @Throws(Exception::class)
        set(value) {
            val publicKey = CryptoUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4o89i29AMTlEYsrKK4ro\nohq99zsqA6Ym8kP0fdfBu/JLSbzQ5AXBLyDHaArtazRtKjmYl3xcHUWW6oVmbQYk\neJ7nYobP2fh96FnsYpZ9IIfGU8Gg8CNmp3w4YMpVXOi7U2yIGbNOqYJgplHR7LaF\nt53EpOmdqDg8EG7Gkg/LX3315zZpgZOpskPBLH3A6BNG01Qozx5xHFPbnitPdN30\n6N4m8XjfFH3gj6zRdiiPCNGu+Wxx8sqr1YZo1nFBxRXByohk6Q6C/OPuVq74ynlR\nQT5b5JZ3hERhUo97RuTGmV0Nno7Gwo3QqqG+e0CPpi+U/z0VaZp5DWS3rAWOwluX\nuQIDAQAB\n")
            // For value 3 and call_id abc the plaintext is 3_abc before encryption.
            var time = "$value${'_'}${call_id}"
            var encrypt = CryptoUtils.encrypt(time.toByteArray(Charsets.UTF_8), publicKey)
            var key = Base64Utils.encode(encrypt)
            field = key
        }
    /**
     * Same key and scheme as red_packet_click_num; only the input value differs.
     */
    var props_click_num: String = ""
        @Throws(Exception::class)
        set(value) {
            val publicKey = CryptoUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4o89i29AMTlEYsrKK4ro\nohq99zsqA6Ym8kP0fdfBu/JLSbzQ5AXBLyDHaArtazRtKjmYl3xcHUWW6oVmbQYk\neJ7nYobP2fh96FnsYpZ9IIfGU8Gg8CNmp3w4YMpVXOi7U2yIGbNOqYJgplHR7LaF\nt53EpOmdqDg8EG7Gkg/LX3315zZpgZOpskPBLH3A6BNG01Qozx5xHFPbnitPdN30\n6N4m8XjfFH3gj6zRdiiPCNGu+Wxx8sqr1YZo1nFBxRXByohk6Q6C/OPuVq74ynlR\nQT5b5JZ3hERhUo97RuTGmV0Nno7Gwo3QqqG+e0CPpi+U/z0VaZp5DWS3rAWOwluX\nuQIDAQAB\n")
            var time = "$value${'_'}${call_id}"
            var encrypt = CryptoUtils.encrypt(time.toByteArray(Charsets.UTF_8), publicKey)
            var key = Base64Utils.encode(encrypt)
            field = key
        }

}
