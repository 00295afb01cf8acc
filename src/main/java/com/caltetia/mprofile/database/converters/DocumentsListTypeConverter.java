/*
 * Converts document lists to JSON text and back with Gson. Both directions set the same date
 * pattern, so any dates inside the documents keep one text form in storage.
 */
package com.caltetia.mprofile.database.converters;

import com.caltetia.mprofile.dao.mProfileDocumentInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DocumentsListTypeConverter {

    public static String fromArrayList(ArrayList<mProfileDocumentInfo> list) {

        GsonBuilder builder = new GsonBuilder();
        // This pattern must stay identical to the one in fromString, or dates written here cannot
        // be parsed there.
        builder.setDateFormat("MMM dd,yyyy");
        Gson gson = builder.create();

        return gson.toJson(list);
    }

    public static ArrayList<mProfileDocumentInfo> fromString(String value) {
        ArrayList<mProfileDocumentInfo> arrayListwrapper = new ArrayList<>();
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("MMM dd,yyyy");
        Gson gson = builder.create();
        Type listType = new TypeToken<ArrayList<mProfileDocumentInfo>>() {
        }.getType();
        // Malformed JSON or an unparsable date is caught and printed, and the empty list created
        // above is returned; a null value still yields null.
        try {
            arrayListwrapper = gson.fromJson(value, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayListwrapper;
    }
}
