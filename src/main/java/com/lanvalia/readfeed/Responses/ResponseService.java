/*
 * Declares a class with no fields or methods; only the default constructor is available.
 */
package com.lanvalia.readfeed.Responses;

public class ResponseService{
}
