/*
 * Declares an empty class in the data package, with no fields or methods.
 */
package com.lanvalia.readfeed.Data;

public class Cache {
}
