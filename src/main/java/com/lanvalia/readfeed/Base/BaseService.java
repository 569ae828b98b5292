/*
 * Base for the Retrofit services: subclasses fill the interceptor, Gson and RestAdapter fields,
 * and every result is reported through invokeGenericCallback as a result, an error and a meta
 * object. On failure it turns a RetrofitError into the app's Error. When an HTTP error body is
 * present, it reads the backend's meta block from it.
 */
package com.lanvalia.readfeed.Base;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.io.InputStreamReader;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the Retrofit services. Each subclass builds its interceptor, Gson and RestAdapter, and
 * answers its callers through invokeGenericCallback.
 */
public class BaseService {
    /**
     * Maps snake_case JSON names onto camelCase fields, so code_description fills codeDescription.
     */
    public static final Gson META_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    protected RequestInterceptor mInterceptor;
    protected Gson mGson;
    protected RestAdapter mRestAdapter;

    /**
     * Hands a result on with the response's MetaObject, or a failure as an Error whose message is
     * the backend's description when it gave one.
     */
    public <T> void invokeGenericCallback(T object, Response response, RetrofitError retrofitError, ServiceCallback<T> cb) {
        if (retrofitError == null) {
            // On success the meta comes from the result object itself, through takeMeta.
            cb.finishedLoading(object, null, ReadfeedObjectDeserializer.takeMeta(object));
            return;
        }
        Error error = new Error();
        error.setKind(retrofitError.getKind().name());
        error.setMessage(retrofitError.getMessage());
        MetaObject meta = null;
        Response errorResponse = retrofitError.getResponse();
        // The status code and body meta are read only for HTTP errors that carry a response;
        // network or conversion failures keep just the kind and Retrofit's message. For example, a
        // 401 whose body meta has code_description "Invalid token" gives code 401 and message
        // "Invalid token".
        if (errorResponse != null && retrofitError.getKind() == RetrofitError.Kind.HTTP) {
            error.setCode(errorResponse.getStatus());
            meta = readMeta(errorResponse);
            if (meta != null && meta.codeDescription != null) {
                error.setCodeDescription(meta.codeDescription);
                error.setMessage(meta.codeDescription);
            }
        }
        cb.finishedLoading(null, error, meta);
    }

    private MetaObject readMeta(Response response) {
        try {
            // Any failure gives null: no body, text that is not a JSON object, or unreadable meta.
            // A body without "meta" also gives null.
            JsonObject body = new JsonParser().parse(new InputStreamReader(response.getBody().in(), "UTF-8")).getAsJsonObject();
            return META_GSON.fromJson(body.get("meta"), MetaObject.class);
        } catch (Exception e) {
            return null;
        }
    }
}
