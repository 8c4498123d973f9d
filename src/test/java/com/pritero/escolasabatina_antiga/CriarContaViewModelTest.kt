/*
 * Checks CriarContaViewModel's form validation by passing one set of field values to a fresh view
 * model and comparing the form state it publishes with an expected CriarContaFormState. Each case
 * breaks one field, and the last case breaks none and expects isDataValid.
 */
package com.pritero.escolasabatina_antiga

import com.pritero.escolasabatina_antiga.viewmodel.criarConta.CriarContaFormState
import com.pritero.escolasabatina_antiga.viewmodel.criarConta.CriarContaViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CriarContaViewModelTest {

    /**
     * A new view model for each call keeps one case's state out of the next; the value is read
     * straight after the change and is null if the view model set nothing.
     */
    private fun stateFor(name: String, email: String, password: String, again: String): CriarContaFormState? {
        val viewModel = CriarContaViewModel()
        viewModel.criarContaDataChanged(name, email, password, again)
        return viewModel.criarContaFormState.value
    }

    @Test
    fun eachFailingFieldIsNamedAndAValidFormIsValid() {
        assertEquals(CriarContaFormState(nomeError = R.string.invalid_username),
            stateFor("", "ana@example.com", "segredo", "segredo"))
        assertEquals(CriarContaFormState(emailError = R.string.invalid_email),
            stateFor("Ana", "ana.example.com", "segredo", "segredo"))
        // "12345" has five characters, and the case expects it to be refused as too short while
        // the name and email are valid.
        assertEquals(CriarContaFormState(passwordError = R.string.invalid_password),
            stateFor("Ana", "ana@example.com", "12345", "12345"))
        // Both passwords are valid on their own and differ only by a trailing character, so only
        // the match check can fail here.
        assertEquals(CriarContaFormState(passwordCorrectError = R.string.invalid_password_equals),
            stateFor("Ana", "ana@example.com", "segredo", "segredo2"))
        assertEquals(CriarContaFormState(isDataValid = true),
            stateFor("Ana", "ana@example.com", "segredo", "segredo"))
    }
}
