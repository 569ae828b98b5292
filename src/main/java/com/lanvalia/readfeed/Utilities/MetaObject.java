/*
 * Response metadata: code, description, item count and paging.
 */
package com.lanvalia.readfeed.Utilities;

import com.google.gson.annotations.SerializedName;
import com.lanvalia.readfeed.Entities.Page;

public class MetaObject {
    public String code;
    public String codeDescription;

    @SerializedName("paging")
    public Page paging;
    public Number items;

    /**
     * False without totalPages; otherwise true unless page equals it, so page 2 of 5 gives true
     * and 5 of 5 gives false.
     */
    public Boolean hasNextPage() {
        return paging.totalPages != null && paging.page.intValue() != paging.totalPages.intValue();
    }

}
