/*
 * Receives a loaded result together with any Error and response metadata.
 */
package com.lanvalia.readfeed.Utilities;

public interface ServiceCallback<T> {
    void finishedLoading(T result, Error error, MetaObject metaObject);
}
