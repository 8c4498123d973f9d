/*
 * ORMLite DAO for Usuario that also holds one logged-in user in memory; isLoggedIn is true only
 * while that user is non-null, and logout clears it.
 */
package com.pritero.escolasabatina.data.repository.login

import com.pritero.escolasabatina_antiga.data.model.Usuario
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource

class LoginRepository(connectionSource: ConnectionSource): BaseDaoImpl<Usuario, Int>(Usuario::class.java) {

    /**
     * Only this class writes the backing field; callers read it through user.
     */
    private var _user: Usuario? = null
    val user: Usuario? get() = this._user

    val isLoggedIn: Boolean get() = this.user != null

    init {
        // initialize() needs the connection source, so it is set first.
        setConnectionSource(connectionSource)
        initialize()
    }

    fun logout() {
        this._user = null;
    }

    fun login(username: String, password: String): Usuario? {
        return this.user // resultado do login
    }

    private fun setLoggedInUser(loggedInUser: Usuario?) {
        this._user = loggedInUser
    }

}
