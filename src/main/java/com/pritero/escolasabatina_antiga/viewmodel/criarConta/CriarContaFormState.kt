package com.pritero.escolasabatina_antiga.viewmodel.criarConta

/**
 * Data validation state of the create account form.
 */
data class CriarContaFormState(
        val nomeError: Int? = null,
        val emailError: Int? = null,
        val passwordError: Int? = null,
        val passwordCorrectError: Int? = null,
        val isDataValid: Boolean = false
)
