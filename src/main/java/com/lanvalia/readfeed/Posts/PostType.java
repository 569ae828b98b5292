/*
 * Lists the three post kinds, each carrying a capitalized display string returned by
 * getStringValue.
 */
package com.lanvalia.readfeed.Posts;

public enum PostType {
    REVIEW("Review"),
    QUESTION("Question"),
    DISCUSSION("Discussion");

    private String stringValue;

    PostType(String toString) { stringValue = toString;}

    public String getStringValue() { return stringValue; }
}
