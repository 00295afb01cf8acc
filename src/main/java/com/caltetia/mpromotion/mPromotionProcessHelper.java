/*
 * Turns reply maps from the promotion service into info objects and hands them to the delegate of
 * the given mPromotion. mPromotion.processResponse calls one process method for each request path.
 * That method reads its keys from the map, builds arrays through the lookup methods or the
 * produceInfo factories, and makes one delegate callback. Delivery depends on the delegate's type,
 * so a delegate lacking the needed interface receives nothing, and startup and topics log that
 * case. A missing key leaves the matching argument null rather than an empty array.
 */
package com.caltetia.mpromotion;

import android.util.Log;

import com.caltetia.mpromotion.dao.ConfigurationInfo;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.interfaces.mPromotionStartupDelegate;

import app.util.Helpers;

import app.cyrazo.TypedMap;

import app.http.response.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;

public class mPromotionProcessHelper {

    /**
     * Builds one PromotionTopicInfo for each map in the list under "topic", keeping list order.
     */
    public static PromotionTopicInfo[] topicsLookup(TypedMap info, HttpClient connection, mPromotion mPromotion) {
        ArrayList<PromotionTopicInfo> infos = new ArrayList<PromotionTopicInfo>();
        String objName = "topic";
        ArrayList<TypedMap<String,Object>> objectList = Helpers.toJsonObjectList(info.get(objName));
        Iterator<TypedMap<String, Object>> iterator = objectList.iterator();
        while (iterator.hasNext()) {
            TypedMap<String, Object> map = iterator.next();
            PromotionTopicInfo promotionTopicInfo = PromotionTopicInfo.produceInfo(map);
            infos.add(promotionTopicInfo);
        }

        int size = objectList.size();
        PromotionTopicInfo[] topicArray = infos.toArray(new PromotionTopicInfo[size]);

        return topicArray;
    }

    /**
     * A "url" value that is a plain String, or a missing key, gives an empty array; any other
     * value is converted to a list of maps, one PromotionImageUrlInfo each.
     */
    public static PromotionImageUrlInfo[] urlLookup(TypedMap info, HttpClient connection, mPromotion mPromotion) {
        ArrayList<PromotionImageUrlInfo> infos = new ArrayList<PromotionImageUrlInfo>();

        String key = "url";
        if ( info.containsKey(key)
                && !(info.get(key) instanceof String) ) {
            ArrayList<TypedMap<String,Object>> objectList = Helpers.toJsonObjectList(info.get(key));

            Iterator<TypedMap<String, Object>> iterator = objectList.iterator();
            while (iterator.hasNext()) {
                TypedMap<String, Object> infoMap = iterator.next();
                PromotionImageUrlInfo bean = PromotionImageUrlInfo.produceInfo(infoMap);
                infos.add(bean);
            }

            int size = objectList.size();
            PromotionImageUrlInfo[] imageUrlArray = infos.toArray(new PromotionImageUrlInfo[size]);

            return imageUrlArray;
        }

        return new PromotionImageUrlInfo[0];
    }

    /**
     * Builds one ConfigurationInfo for each map in the list under "configuration", keeping list
     * order.
     */
    public static ConfigurationInfo[] configurationsLookup(TypedMap info, HttpClient connection, mPromotion mPromotion) {
        ArrayList<ConfigurationInfo> infos = new ArrayList<ConfigurationInfo>();
        String objName = "configuration";
        ArrayList<TypedMap<String, Object>> objectList = Helpers.toJsonObjectList(info.get(objName));

        Iterator<TypedMap<String, Object>> iterator = objectList.iterator();
        while (iterator.hasNext()) {
            TypedMap<String, Object> map = iterator.next();
            ConfigurationInfo configurationInfo = ConfigurationInfo.produceInfo(map);
            infos.add(configurationInfo);
        }
        int size = objectList.size();
        ConfigurationInfo[] configArray = infos.toArray(new ConfigurationInfo[size]);

        return configArray;
    }

    /**
     * Each key is looked up only when present, so the delegate gets null for a missing key and an
     * empty url array only when "url" holds a String.
     */
    public static void processStartupResponse(TypedMap<String, Object> typedMap, HttpClient httpClient, mPromotion addon) {

        ConfigurationInfo[] configurations = null;
        String configurationKey = "configuration";
        if(typedMap.get(configurationKey) != null) {
            configurations = configurationsLookup(typedMap, httpClient, addon);
        }

        PromotionImageUrlInfo[] imageUrlInfos = null;

        if(typedMap.get("url")!=null){
           imageUrlInfos = urlLookup(typedMap,httpClient, addon);
        }

        // Only a mPromotionStartupDelegate receives the data; any other delegate just produces a
        // debug log.
        if (addon.getDelegate() instanceof mPromotionStartupDelegate) {
            mPromotionStartupDelegate delegate = (mPromotionStartupDelegate) addon.getDelegate();
            delegate.handleFoundStartupData(configurations,imageUrlInfos , httpClient, addon);
        } else {
            Log.d("mPromotion", "Client should implement mPromotion");
        }
    }

    public static void processGetTopicsResponse(TypedMap<String, Object> typedMap, HttpClient httpClient, mPromotion addon) {
        PromotionTopicInfo[] topicArray = null;
        if (typedMap.get("topic") != null) {
            topicArray = topicsLookup(typedMap, httpClient, addon);
        }

        // Guards against a null addon before delivering, which the startup path does not do.
        if (addon != null && addon.getDelegate() instanceof mPromotionDelegate) {
            mPromotionDelegate delegate = addon.getDelegate();
            delegate.handleFoundTopics(topicArray, httpClient, addon);
        } else {
            Log.d("mPromotion", "Client should implement mPromotion");
        }

    }

    public static EventInfo[] eventsLookup(Object obj,HttpClient connection, mPromotion mPromotion) {

        ArrayList<TypedMap<String, Object>> objectList = Helpers.toJsonObjectList(obj);
        ArrayList<EventInfo> list = new ArrayList<EventInfo>();
        for (TypedMap info : objectList) {
            EventInfo eventInfo = EventInfo.produceInfo(info);
            list.add(eventInfo);
        }
        return list.toArray(new EventInfo[list.size()]);
    }

    public static PromotionInfo[] promotionsLookup(Object obj, HttpClient connection, mPromotion mPromotion) {
        ArrayList<PromotionInfo> list = new ArrayList<PromotionInfo>();
        ArrayList<TypedMap<String, Object>> typedMaps = Helpers.toJsonObjectList(obj);
        Iterator<TypedMap<String, Object>> iterator = typedMaps.iterator();
        while (iterator.hasNext()) {
            TypedMap<String, Object> next = iterator.next();
            PromotionInfo promotionInfo = PromotionInfo.produceInfo(next);
            list.add(promotionInfo);
        }

        return list.toArray(new PromotionInfo[list.size()]);
    }

    public static void processGetPromotionsResponse(TypedMap<String, Object> typedMap, HttpClient httpClient, mPromotion addon) {
        PromotionInfo[] promotionArray = null;
        EventInfo[] eventArray = null;
        // The value is cast to an ArrayList, and a ClassCastException from another type reaches
        // the delegate through processResponse. More than one map goes through promotionsLookup,
        // exactly one is built directly, and an empty list leaves the array null. Example: 3 maps
        // give an array of 3, 0 maps give null.
        if (typedMap.get("promotions") != null && ((ArrayList<TypedMap<String, Object>>) typedMap.get("promotions")).size() != 0) {
            if (((ArrayList<TypedMap<String, Object>>) typedMap.get("promotions")).size() > 1) {
                promotionArray = promotionsLookup(typedMap.get("promotions"), httpClient, addon);

            } else {
                PromotionInfo promotionInfo = PromotionInfo.produceInfo(((ArrayList<TypedMap<String, Object>>) typedMap.get("promotions")).get(0));
                promotionArray = new PromotionInfo[]{promotionInfo};

            }
        }

        // Events follow the same size rules: more than one through eventsLookup, exactly one built
        // directly, none left null.
        if (typedMap.get("events") != null && ((ArrayList<TypedMap<String, Object>>) typedMap.get("events")) != null && ((ArrayList<TypedMap<String, Object>>) typedMap.get("events")).size() != 0) {
            if (((ArrayList<TypedMap<String, Object>>) typedMap.get("events")).size() > 1) {
                eventArray = eventsLookup(typedMap.get("events"), httpClient, addon);

            } else {
                EventInfo eventInfo = EventInfo.produceInfo(((ArrayList<TypedMap<String, Object>>) typedMap.get("events")).get(0));
                eventArray = new EventInfo[]{eventInfo};

            }
        }

        // The pair is built even when both arrays are null; a delegate that is not an
        // mPromotionDelegate gets nothing and no log.
        PromotionsAndEvents promotionsAndEvents = new PromotionsAndEvents(promotionArray, eventArray);
        if (addon != null && addon.getDelegate() instanceof mPromotionDelegate) {
            mPromotionDelegate delegate = addon.getDelegate();
            delegate.handleFoundPromotions(promotionsAndEvents, httpClient, addon);
        }
    }


    public static void processGetEventResponse(Object object, HttpClient httpClient, mPromotion addon) {
        // The whole reply is cast to a map and one EventInfo is built from it, without reading any
        // nested key.
        TypedMap dictionary = (TypedMap) object;
        if (addon.getDelegate() instanceof mPromotionDelegate) {
            EventInfo info = EventInfo.produceInfo(dictionary);
            mPromotionDelegate delegate = addon.getDelegate();
            delegate.handleFoundEvent(info, httpClient, addon);
        }
    }

    public static void processGetPromotionResponse(Object object, HttpClient httpClient, mPromotion promotion) {
        // The whole reply is cast to a map and one PromotionInfo is built from it, without reading
        // any nested key.
        TypedMap dictionary = (TypedMap) object;
        if (promotion.getDelegate() instanceof mPromotionDelegate) {
            PromotionInfo info = PromotionInfo.produceInfo(dictionary);
            mPromotionDelegate delegate = promotion.getDelegate();
            delegate.handleFoundPromotion(info, httpClient, promotion);
        }
    }
}
