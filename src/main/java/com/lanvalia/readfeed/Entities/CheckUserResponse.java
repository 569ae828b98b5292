/*
 * Gson target holding the boolean "valid" flag of a user-check response.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

public class CheckUserResponse {

    @SerializedName("valid")
    public Boolean mIsValid;

}
