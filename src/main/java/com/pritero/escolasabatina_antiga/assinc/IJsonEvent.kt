/*
 * Callback that receives the fetched JSON text; implementations may throw JSONException.
 */
package com.pritero.escolasabatina_antiga.assinc

import org.json.JSONException

interface IJsonEvent {
    @Throws(JSONException::class)
    fun jsonResult(json: String)
}
