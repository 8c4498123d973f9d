/*
 * Retrofit endpoint that fetches the LicaoDia list as a mutable list.
 */
package com.pritero.escolasabatina_antiga.service

import com.pritero.escolasabatina_antiga.data.model.LicaoDia

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LicaoDiaService {

    /**
     * Both tokens travel as query parameters, not as an Authorization header, and the Content-Type
     * header is sent even though a GET has no body.
     */
    @GET("EscolaSabatinaEn/Json/GetLicao")
    @Headers("Content-Type: application/json")
    fun listarLicaoDiaLite(
            @Query("token") token: String,
            @Query("tokenLicao") tokenLicao: String
    ): Call<MutableList<LicaoDia>>

}
