/*
 * Hashes a string's UTF-8 bytes with SHA-1 or MD5 and returns the digest as lowercase hex.
 */
package com.pritero.escolasabatina_antiga.infra

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Utils {

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun sha1(input: String): String = hashString("SHA-1", input)
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun md5(input: String): String = hashString("MD5", input)

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun hashString(type: String, input: String): String {
        val bytes = MessageDigest
                .getInstance(type)
                .digest(input.toByteArray())
        // Each byte becomes two hex digits, so SHA-1 yields 40 characters and MD5 yields 32.
        return bytes.joinToString("") {
            String.format("%02x", it)
        }
    }


}
