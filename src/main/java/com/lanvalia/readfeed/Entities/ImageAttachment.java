/*
 * Gson target for an attached image. Eight JSON keys map onto private fields, and only url has a
 * getter and setter, so the other values are not read through this class.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageAttachment implements Serializable {

    @SerializedName("_type")
    private String _type;
    @SerializedName("attachment_id")
    private Number attachmentId;
    @SerializedName("filename")
    private String filename;
    @SerializedName("thumb_filename")
    private String thumbFilename;
    @SerializedName("thumb_url")
    private String thumbUrl;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("userid")
    private String userId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
