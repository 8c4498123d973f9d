/*
 * Pins Utils.sha1 and Utils.md5 to lowercase hex of 40 and 32 characters; runs on the plain JVM,
 * without Robolectric.
 */
package com.pritero.escolasabatina_antiga

import com.pritero.escolasabatina_antiga.infra.Utils
import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {

    @Test
    fun hashesAreLowercaseHexDigests() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.sha1("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"))
    }
}
