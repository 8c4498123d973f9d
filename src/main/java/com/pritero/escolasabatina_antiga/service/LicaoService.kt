/*
 * Retrofit endpoints that list Licao and LicaoDia items, each sending the token as the
 * Authorization header.
 */
package com.pritero.escolasabatina_antiga.service

import com.pritero.escolasabatina_antiga.data.model.Licao
import com.pritero.escolasabatina_antiga.data.model.LicaoDia

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LicaoService {

    /**
     * The raw String body passes through the Gson converter set in RetrofitClient, so it goes out
     * as a quoted JSON string.
     */
    @POST("licao/listar")
    fun listar(
            @Header("Authorization") token: String,
            @Body guidTrimestre: String): Call<List<Licao>>


    @POST("licao/listarlicaodia")
    fun listarLicaoDia(
            @Header("Authorization") token: String,
            @Body guidLicao: String): Call<List<LicaoDia>>

}
