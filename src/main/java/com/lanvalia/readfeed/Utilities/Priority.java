/*
 * Three priority levels, 0, 500 and 1000, as plain int fields.
 */
package com.lanvalia.readfeed.Utilities;

public class Priority {
    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
}
