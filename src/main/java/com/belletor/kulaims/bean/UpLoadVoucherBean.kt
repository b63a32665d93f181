// Temporary object-storage credentials and where to put the file (resultObj of third/file/getUploadVoucher).
package com.belletor.kulaims.bean

class UpLoadVoucherBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var region: String? = null
    var regionSuffix: String? = null
    var ossPath: String? = null
    var bucket: String? = null
    var domain: String? = null
}
