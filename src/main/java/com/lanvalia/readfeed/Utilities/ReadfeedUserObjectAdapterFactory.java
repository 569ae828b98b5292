package com.lanvalia.readfeed.Utilities;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.lanvalia.readfeed.Entities.User;

import java.io.IOException;

/**
 * Reads a user object that the backend sends as something other than an object (an empty list or
 * false for a missing user) as null instead of failing the whole response.
 */
public class ReadfeedUserObjectAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != User.class) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() != JsonToken.BEGIN_OBJECT) {
                    in.skipValue();
                    return null;
                }
                return delegate.read(in);
            }
        };
    }
}
