/*
 * Builds Retrofit implementations of the service interfaces, except LicaoDiaService, against one
 * fixed base URL. Each getter asks RetrofitClient for the client and calls create anew, so every
 * call returns a new proxy object.
 */
package com.pritero.escolasabatina_antiga.service.core

import com.pritero.escolasabatina_antiga.service.AuthService
import com.pritero.escolasabatina_antiga.service.ContaService
import com.pritero.escolasabatina_antiga.service.LicaoService
import com.pritero.escolasabatina_antiga.service.TrimestreService
import com.pritero.escolasabatina_antiga.service.UsuarioService

object APIUtils {

    const val API_URL = "https://escolasabatina.example"

    fun getAuthService(): AuthService {
        // The !! turns a null client into a NullPointerException; getClient assigns the field
        // before returning it, so this path gets a non-null value.
        return RetrofitClient.getClient(API_URL)?.create(AuthService::class.java)!!
    }

    fun getUserService(): UsuarioService {
        return RetrofitClient.getClient(API_URL)?.create(UsuarioService::class.java)!!
    }

    fun getContaService(): ContaService {
        return RetrofitClient.getClient(API_URL)?.create(ContaService::class.java)!!
    }

    fun getTrimestreService(): TrimestreService {
        return RetrofitClient.getClient(API_URL)?.create(TrimestreService::class.java)!!
    }

    fun getLicaoService(): LicaoService {
        return RetrofitClient.getClient(API_URL)?.create(LicaoService::class.java)!!
    }

}
