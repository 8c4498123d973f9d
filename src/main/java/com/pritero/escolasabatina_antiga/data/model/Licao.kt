/*
 * Describes one Licao, read from JSON by Gson and stored by ORMLite in the Licao table; each
 * property's JSON key and column name equal its own name.
 */
package com.pritero.escolasabatina_antiga.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * Serializable lets a whole Licao be written out through Java serialization, and every default is
 * 0 or empty text.
 */
@DatabaseTable(tableName = "Licao")
public class Licao : Serializable {
    /**
     * generatedId lets the database choose this value on insert and write it back into the field,
     * so an id from JSON does not decide the row key.
     */
    @field:SerializedName("id")
    @field:Expose
    @field:DatabaseField(generatedId = true)
    public var id: Int = 0

    @field:Expose
    @field:SerializedName("numero")
    @field:DatabaseField(columnName = "numero")
    public var numero: Int = 0

    @field:Expose
    @field:SerializedName("type")
    @field:DatabaseField(columnName = "type")
    public var type: Int = 0


    @field:Expose
    @field:SerializedName("guid")
    @field:DatabaseField(columnName = "guid")
    public var guid: String = ""


    @field:Expose
    @field:SerializedName("guidCategory")
    @field:DatabaseField(columnName = "guidCategory")
    public var guidCategory: String = ""


    @field:Expose
    @field:SerializedName("title")
    @field:DatabaseField(columnName = "title")
    public var title: String = ""


    @field:Expose
    @field:SerializedName("versoMemorizar")
    @field:DatabaseField(columnName = "versoMemorizar")
    public var versoMemorizar: String = ""

}
