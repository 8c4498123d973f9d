/*
 * ORMLite DAO for Usuario rows keyed by Int; the init block attaches the given connection source
 * and then initializes the DAO so it is ready to query.
 */
package com.pritero.escolasabatina.data.repository.login

import com.pritero.escolasabatina_antiga.data.model.Usuario
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource

class LoginDataSource(connectionSource: ConnectionSource): BaseDaoImpl<Usuario, Int>(Usuario::class.java) {

    init {
        setConnectionSource(connectionSource)
        initialize()
    }

}
