/*
 * Holds one reply's timestamps, text and upvote data; the constructor fills every field and only
 * getters follow, so the values stay as given. Unlike Post, it has no JSON key mappings and keeps
 * dates as Date objects.
 */
package com.lanvalia.readfeed.Entities;

import java.util.Date;

public class Response {
    private Date createdAt;
    private Date updatedAt;
    private String responseText;

    private Integer numberOfUpvotes;
    /**
     * An Integer here, where Post uses a Boolean.
     */
    private Integer hasUpvoted;

    public Response(Date createdAt, Date updatedAt, String responseText, Integer numberOfUpvotes, Integer hasUpvoted) {
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.responseText = responseText;
        this.numberOfUpvotes = numberOfUpvotes;
        this.hasUpvoted = hasUpvoted;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getResponseText() {
        return responseText;
    }

    public Integer getNumberOfUpvotes() {
        return numberOfUpvotes;
    }

    public Integer getHasUpvoted() {
        return hasUpvoted;
    }
}
