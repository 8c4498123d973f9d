/*
 * Carries a username and password under matching JSON keys and column names; both start as empty
 * text, so keys absent from the JSON stay empty after Gson parsing.
 */
package com.pritero.escolasabatina_antiga.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "AuthenticateModel")
public class AuthenticateModel {

    @field:SerializedName("username")
    @field:Expose
    @field:DatabaseField(columnName = "username")
    public var username: String = ""


    @field:SerializedName("password")
    @field:Expose
    @field:DatabaseField(columnName = "password")
    public var password: String = ""

}
