package com.lanvalia.readfeed.Utilities;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lanvalia.readfeed.Base.BaseService;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Unwraps the backend's envelope {"data": ..., "meta": {...}} at the top level only: a value
 * without "meta" (an element of a list, a FeedItem with its own "data") is read as it stands. The
 * meta is kept beside the result until the service's generic callback takes it.
 */
public class ReadfeedObjectDeserializer<T> implements JsonDeserializer<T> {
    private static final Gson sPayloadGson = new Gson();
    private static final Map<Object, MetaObject> sMetaByResult =
            Collections.synchronizedMap(new IdentityHashMap<Object, MetaObject>());

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("meta")) {
            return sPayloadGson.fromJson(json, typeOfT);
        }
        JsonObject envelope = json.getAsJsonObject();
        T result = sPayloadGson.fromJson(envelope.get("data"), typeOfT);
        if (result != null) {
            sMetaByResult.put(result, BaseService.META_GSON.fromJson(envelope.get("meta"), MetaObject.class));
        }
        return result;
    }

    public static MetaObject takeMeta(Object result) {
        return result == null ? null : sMetaByResult.remove(result);
    }
}
