/*
 * Carries a video message payload and its thumbnail as two fields set through plain setters;
 * toString prints both through their own toString.
 */
package com.belletor.kulaims.bean;

public class RequestVideoMsgBean {

    VideoMsgBean video;
    VideoThumbnailBean thumbnail;

    public VideoMsgBean getVideo() {
        return video;
    }

    public void setVideo(VideoMsgBean video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // A null field prints as "null" through string concatenation.
        return "RequestVideoMsgBean{" +
                "video=" + video +
                ", thumbnail=" + thumbnail +
                '}';
    }

    public VideoThumbnailBean getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(VideoThumbnailBean thumbnail) {
        this.thumbnail = thumbnail;
    }
}
