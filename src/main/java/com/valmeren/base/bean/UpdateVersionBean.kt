/*
 * Holds an update check result: a flag for whether to update and an optional nested VersionDTO
 * with the version details. All fields are mutable with defaults, so instances can be filled field
 * by field.
 */
package com.valmeren.base.bean

import java.io.Serializable

class UpdateVersionBean: Serializable {
    var version: VersionDTO? = null // 更新配置信息
    var inUpdate: Boolean = false //	是否更新

    /**
     * This class must stay Serializable, because serializing an outer instance with a non-null
     * version would otherwise throw NotSerializableException.
     */
    class VersionDTO: Serializable {
        var versionCode: Int = 0
        var createByName: String? = null
        var createByDate: String? = null
        var createById: String? = null
        var id: Int = 0
        var lastUpdateBy: String? = null
        var lastUpdateByDate: String? = null
        var lastUpdateByName: String? = null
        var packages: String? = null
        var publishTime: String? = null
        var spareUrl: String? = null
        var updateType: Int? = null
        var updateAmount: Int? = null
        var version: String? = null
        var updateTypeName: String? = null
        var describes: String? = null
        var resourcesUrl: String? = null
        var size: Int? = null
        var status: Int? = null
        var terminalType: Int? = null
        var terminalTypeName: String? = null
    }
}
