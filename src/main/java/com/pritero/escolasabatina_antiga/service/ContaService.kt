/*
 * Retrofit endpoints for the Conta route and the update route, both sending and receiving a
 * Usuario.
 */
package com.pritero.escolasabatina_antiga.service

import com.pritero.escolasabatina_antiga.data.model.Usuario

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ContaService {

    @POST("Conta/")
    fun login(@Body user: Usuario): Call<Usuario>

    /**
     * The id fills the {id} path segment, so id 7 calls update/7.
     */
    @PUT("update/{id}")
    fun updateUser(
            @Path("id") id: Int,
            @Body user: Usuario
    ): Call<Usuario>
}
