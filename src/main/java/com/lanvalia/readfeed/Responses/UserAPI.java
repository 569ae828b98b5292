/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.lanvalia.readfeed.Responses;

public interface UserAPI {
}
