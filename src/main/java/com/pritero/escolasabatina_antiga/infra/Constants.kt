/*
 * Holds one process-wide token on a lazily created shared instance.
 */
package com.pritero.escolasabatina_antiga.infra

class Constants {

    lateinit var token: String

    companion object {
        @JvmStatic
        val instance: Constants by lazy {
            Constants()
        }
    }
}
