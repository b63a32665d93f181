/*
 * Holds the ad display config: an on/off switch and a list of ad entries, each with names and
 * tags, a site, a type, a weight and a log flag.
 */
package com.valmeren.base.bean

/**
 * @Des:广告展示配置权重dto
 */
class AdWeightDto {
    var ads: List<AdsDTO>? = null
    var adSwitch: Boolean? = null

    class AdsDTO {
        var adName: String? = null
        var adNameTag: String? = null
        var adSite: String? = null
        var adSiteTag: String? = null
        var adType: String? = null
        /**
         * Starts at 0 and is never null, unlike the nullable fields beside it.
         */
        var adWeight = 0
        var adLog: Boolean? = null

        /**
         * Builds a one-line dump of all seven fields, where null fields print as null.
         */
        override fun toString(): String {
            return "广告展示配置{" +
                    "adName='" + adName + '\'' +
                    ", adNameTag='" + adNameTag + '\'' +
                    ", adSite='" + adSite + '\'' +
                    ", adSiteTag='" + adSiteTag + '\'' +
                    ", adType='" + adType + '\'' +
                    ", adWeight=" + adWeight +
                    ", adLog=" + adLog +
                    '}'
        }

    }
}
