/*
 * Plain holder of nullable Guid, GuidLicao, Titulo and Url, without Gson or ORMLite annotations.
 */
package com.pritero.escolasabatina_antiga.data.model

public class Video {
    public var Guid: String? = null
    public var GuidLicao: String? = null
    public var Titulo: String? = null
    public var Url: String? = null
}
