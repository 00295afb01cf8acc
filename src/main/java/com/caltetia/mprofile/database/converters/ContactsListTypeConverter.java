/*
 * Serializes a list of contact records to JSON text and back with Gson, using a TypeToken so the
 * element type survives parsing.
 */
package com.caltetia.mprofile.database.converters;

import com.caltetia.mprofile.dao.mProfileContactInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContactsListTypeConverter {

    /**
     * Gson writes a null list as the text null, and fromString turns that text back into null.
     */
    public static String fromArrayList(ArrayList<mProfileContactInfo> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static ArrayList<mProfileContactInfo> fromString(String value) {
        Type listType = new TypeToken<ArrayList<mProfileContactInfo>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }
}
