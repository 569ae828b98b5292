/*
 * Holds a category's name, which Gson fills from the "name" field.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

    @SerializedName("name")
    private String name;
}
