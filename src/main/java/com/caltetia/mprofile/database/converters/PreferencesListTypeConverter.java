/*
 * Serializes a list of string-keyed typed maps to JSON text and back with Gson; a TypeToken
 * carries the full generic type so parsing rebuilds the same element type.
 */
package com.caltetia.mprofile.database.converters;

import app.cyrazo.TypedMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreferencesListTypeConverter {

    public static String fromArrayList(ArrayList<TypedMap<String, Object>> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static ArrayList<TypedMap<String, Object>> fromString(String value) {
        Type listType = new TypeToken<ArrayList<TypedMap<String, Object>>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }
}
