/*
 * Keeps one shared Retrofit instance built on a single OkHttp client with 60-second read and
 * connect timeouts and a Gson converter. getClient builds a new instance whenever the stored one's
 * base URL string differs from the requested one, replacing the old instance.
 */
package com.pritero.escolasabatina_antiga.service.core

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private var retrofit: Retrofit? = null
    /**
     * Every Retrofit instance built here shares this client, so its connection pool and timeouts
     * carry over when the instance is rebuilt.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()

    fun getClient(url: String): Retrofit? {
        // Reuse the existing client when it already points at the requested base URL
        if (RetrofitClient.retrofit != null) {
            if (retrofit!!.baseUrl().toString() == url) {
                return retrofit
            }
        }
        // Dates are formatted with this pattern, which has no time zone offset or fractional
        // seconds.
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create()
        retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
        return retrofit
    }
}
