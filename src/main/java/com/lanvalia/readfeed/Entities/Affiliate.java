/*
 * Holds one purchase link for a book, filled by Gson from the JSON keys in its annotations. It is
 * Serializable so it can travel inside a serialized Book, as in the Bundle that BuyBookFragment
 * stores. That fragment reads only getUrl and picks affiliates by their position in the book's
 * list.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Affiliate implements Serializable {

    @SerializedName("affiliate_id")
    private String mAffiliateId;

    @SerializedName("name")
    private String mName;

    @SerializedName("service_id")
    private String mServiceId;

    @SerializedName("_type")
    private String mType;

    @SerializedName("url")
    private String mUrl;

    public String getAffiliateId() {
        return mAffiliateId;
    }

    public void setAffiliateId(String affiliateId) {
        mAffiliateId = affiliateId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
