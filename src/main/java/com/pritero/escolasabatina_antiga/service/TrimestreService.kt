/*
 * Retrofit endpoint that posts to Trimestre/ with no body and returns a Trimestre list, authorized
 * by the token header.
 */
package com.pritero.escolasabatina_antiga.service

import com.pritero.escolasabatina_antiga.data.model.Trimestre

import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

interface TrimestreService {

    @POST("Trimestre/")
    fun listar(
            @Header("Authorization") token: String
    ): Call<List<Trimestre>>

}
