/*
 * Describes one Trimestre with its ano, numero, title, descricao, imagem and guid, read from JSON
 * by Gson and stored by ORMLite in the Trimestre table.
 */
package com.pritero.escolasabatina_antiga.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 * Serializable so a whole Trimestre can go through Java serialization; every property has a
 * default, so keys missing from the JSON keep 0 or empty text.
 */
@DatabaseTable(tableName = "Trimestre")
public class Trimestre : Serializable {
    @field:SerializedName("ano")
    @field:Expose
    @field:DatabaseField(columnName = "ano")
    public var ano: Int = 0


    /**
     * generatedId lets the database choose this key on insert, so the id from JSON does not
     * identify the stored row.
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
    @field:SerializedName("title")
    @field:DatabaseField(columnName = "title")
    public var title: String = ""


    @field:Expose
    @field:SerializedName("descricao")
    @field:DatabaseField(columnName = "descricao")
    public var descricao: String = ""


    @field:Expose
    @field:SerializedName("imagem")
    @field:DatabaseField(columnName = "imagem")
    public var imagem: String = ""


    @field:Expose
    @field:SerializedName("guid")
    @field:DatabaseField(columnName = "guid")
    public var guid: String = ""

}
