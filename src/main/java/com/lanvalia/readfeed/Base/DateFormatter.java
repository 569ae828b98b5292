/*
 * A Gson deserializer that turns the backend's date strings into Date objects, reading them as
 * GMT.
 */
package com.lanvalia.readfeed.Base;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the backend's dates, "yyyy-MM-dd HH:mm:ss" in GMT.
 */
public class DateFormatter implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(json.getAsString());
        } catch (ParseException e) {
            // An unparsable string becomes a JsonParseException, which fails the whole Gson parse
            // instead of yielding a null date.
            throw new JsonParseException(e);
        }
    }
}
