// The "thumbnail" part of a video message: the uploaded first frame's URL and size.
package com.belletor.kulaims.bean

class VideoThumbnailBean {
    var width: Int = 0
    var height: Int = 0
    var url: String = ""
}
