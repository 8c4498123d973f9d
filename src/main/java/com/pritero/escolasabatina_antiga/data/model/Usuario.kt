/*
 * Holds a user's profile, credentials, token and expiry date, mapped by Gson from lowercase JSON
 * keys and by ORMLite into the Usuario table that DataBaseHelper creates.
 */
package com.pritero.escolasabatina_antiga.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.util.Date

@DatabaseTable(tableName = "Usuario")
public class Usuario {

    /**
     * The JSON key is id, but with no columnName the column takes the field name idUsuario;
     * generatedId lets the database choose it on insert.
     */
    @field:SerializedName("id")
    @field:Expose
    @field:DatabaseField(generatedId = true)
    public var idUsuario: Int = 0

    /**
     * Capitalized property name; the JSON key and column are lowercase nome.
     */
    @field:SerializedName("nome")
    @field:Expose
    @field:DatabaseField(columnName = "nome")
    public var Nome: String = ""


    @field:SerializedName("email")
    @field:Expose
    @field:DatabaseField(columnName = "email")
    public var Email: String = ""


    @field:SerializedName("password")
    @field:Expose
    @field:DatabaseField(columnName = "password")
    public var Password: String = ""


    @field:SerializedName("perfil")
    @field:Expose
    @field:DatabaseField(columnName = "perfil")
    public var Perfil: Int = 0


    @field:SerializedName("token")
    @field:Expose
    @field:DatabaseField(columnName = "token")
    public var token: String = ""

    @field:SerializedName("foto")
    @field:Expose
    @field:DatabaseField(columnName = "foto")
    public var Foto: String = ""


    /**
     * The only nullable field, so it stays null when the JSON has no dataExpiracao.
     */
    @field:SerializedName("dataExpiracao")
    @field:Expose
    @field:DatabaseField(columnName = "dataExpiracao")
    public var dataExpiracao: Date? = null

}
