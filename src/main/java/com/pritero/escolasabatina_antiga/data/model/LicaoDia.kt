/*
 * Describes one LicaoDia with its date, content, title and audio, read from JSON by Gson and
 * stored by ORMLite in the Licaodia table; guidLicao and guidAutor hold other guids as plain text.
 */
package com.pritero.escolasabatina_antiga.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.util.Date

@DatabaseTable(tableName = "Licaodia")
public class LicaoDia {

    @field:Expose
    @field:SerializedName("id")
    @field:DatabaseField(generatedId = true)
    public var id: Int = 0


    @field:Expose
    @field:SerializedName("guid")
    @field:DatabaseField(columnName = "guid")
    public var guid: String = ""

    @field:Expose
    @field:SerializedName("guidAutor")
    @field:DatabaseField(columnName = "guidAutor")
    public var guidAutor: String = ""

    @field:Expose
    @field:SerializedName("guidLicao")
    @field:DatabaseField(columnName = "guidLicao")
    public var guidLicao: String = ""


    /**
     * Starts as the time the object is built, so a record whose JSON lacks "data" keeps that
     * moment.
     */
    @field:Expose
    @field:SerializedName("data")
    @field:DatabaseField(columnName = "data")
    public var data: Date = Date()


    /**
     * The JSON key is capitalized "Content" while the column is lowercase content, so each side is
     * renamed separately.
     */
    @field:Expose
    @field:SerializedName("Content")
    @field:DatabaseField(columnName = "content")
    public var content: String = ""


    /**
     * Same split as content: JSON key "Titulo", column titulo.
     */
    @field:Expose
    @field:SerializedName("Titulo")
    @field:DatabaseField(columnName = "titulo")
    public var titulo: String = ""


    @field:Expose
    @field:SerializedName("audio")
    @field:DatabaseField(columnName = "audio")
    public var audio: String = ""
}
