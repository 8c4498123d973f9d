/*
 * Checks the four create-account fields and publishes a CriarContaFormState through LiveData for
 * the screen to observe. Each call to criarContaDataChanged can set the state several times, so
 * the final value carries at most one error, or else the valid flag.
 */
package com.pritero.escolasabatina_antiga.viewmodel.criarConta

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pritero.escolasabatina_antiga.R

class CriarContaViewModel : ViewModel() {

    private val _criarContaForm = MutableLiveData<CriarContaFormState>()
    val criarContaFormState: LiveData<CriarContaFormState> = _criarContaForm

    fun criarContaDataChanged(
            personName: String,
            email: String,
            password: String,
            passwordCorrect: String
    ) {
        // Checks run in a fixed order and each failure overwrites the previous state; for example,
        // an empty name plus mismatched passwords ends with only passwordCorrectError set.
        if (!isUserNameValid(personName)) {
            _criarContaForm.value = CriarContaFormState(nomeError = R.string.invalid_username)
        }

        if (!isEmailValid(email)) {
            _criarContaForm.value = CriarContaFormState(emailError = R.string.invalid_email)
        }
        if (!isPasswordValid(password)) {
            _criarContaForm.value = CriarContaFormState(passwordError = R.string.invalid_password)
        }
        if (!isPasswordEqualsValid(password, passwordCorrect)) {
            _criarContaForm.value = CriarContaFormState(passwordCorrectError = R.string.invalid_password_equals)
        }
        // All four checks run again, and the valid state is published only when none failed.
        if (isUserNameValid(personName) && isPasswordEqualsValid(password, passwordCorrect) && isPasswordValid(password) && isEmailValid(email)) {
            _criarContaForm.value = CriarContaFormState(isDataValid = true)
        }
    }

    // Username validation check
    private fun isUserNameValid(username: String?): Boolean {
        return if (username == null) {
            false
        } else {
            username.isNotEmpty()
        }
    }

    // Email validation check
    private fun isEmailValid(email: String?): Boolean {
        return if (email == null) {
            false
        } else if (!email.contains('@')) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    // Password validation check
    private fun isPasswordValid(password: String?): Boolean {
        return if (password == null) {
            // The password needs more than five characters: "abcde" fails, while "abcdef" passes.
            false
        } else password.length > 5
    }

    // Password equals validation check
    private fun isPasswordEqualsValid(password: String?, passwordCorrect: String?): Boolean {
        return if (password == null || passwordCorrect == null) {
            // Plain string equality, so "Abc123" and "abc123" do not match.
            false
        } else password == passwordCorrect
    }
}
