/*
 * Pagination metadata from a list response, bound by Gson to public fields that callers read
 * directly. Numeric fields are Number, so Gson accepts integer or decimal JSON.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

public class Page {

    @SerializedName("total_pages")
    public Number totalPages;
    @SerializedName("page")
    public Number page;
    @SerializedName("next")
    public String next;
    @SerializedName("previous")
    public String previous;
    @SerializedName("total_results")
    public Number totalResults;
    @SerializedName("per_page")
    public Number perPage;

}
