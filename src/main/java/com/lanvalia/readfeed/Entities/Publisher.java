package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Publisher implements Serializable {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    /** The name, or "null" when there is none, as Book's recommend text tests. */
    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
