/*
 * Parses JSON text into an instance of the given class, using one shared Gson.
 */
package com.norridor.huibase.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norridor.huibase.BaseAsyncManager.HttpException;

/**
 * Reads a server answer into a model class.
 */
public class JsonMananger {

    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            // Malformed or mismatched JSON is rethrown as the checked HttpException.
            throw new HttpException(e);
        }
    }
}
