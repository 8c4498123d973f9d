/*
 * Opens the app's SQLite database through ORMLite and creates the Usuario table when the database
 * file is first made.
 */
package com.pritero.escolasabatina_antiga.data.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.pritero.escolasabatina_antiga.data.model.Usuario
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

class DataBaseHelper(context: Context) : OrmLiteSqliteOpenHelper(context, db, null, versao) {
    public companion object {
        private var db = "car.db"
        /**
         * Passed as the schema version; raising it makes SQLite call onUpgrade instead of onCreate
         * on devices that already have the file.
         */
        private var versao = 1
    }

    /**
     * Runs only when the file does not exist yet, and creates Usuario alone.
     */
    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        TableUtils.createTable(connectionSource, Usuario::class.java)
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {

    }


    public override fun close() {
        super.close()
    }

}
