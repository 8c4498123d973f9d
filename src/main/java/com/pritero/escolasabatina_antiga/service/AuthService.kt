/*
 * Retrofit endpoint that posts an AuthenticateModel as the JSON body to auth/token/ and reads the
 * reply as a Usuario.
 */
package com.pritero.escolasabatina_antiga.service

import com.pritero.escolasabatina_antiga.data.model.AuthenticateModel
import com.pritero.escolasabatina_antiga.data.model.Usuario

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {

    @POST("auth/token/")
    fun auth(@Body model: AuthenticateModel): Call<Usuario>

}
