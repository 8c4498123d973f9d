/*
 * Wraps either a Success carrying non-null data or an Error carrying an exception, so a when over
 * the sealed type needs only these two cases.
 */
package com.pritero.escolasabatina_antiga.data

/**
 * Holds either a successful value or an exception.
 */
sealed class Result<out T : Any> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
