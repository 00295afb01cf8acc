package com.caltetia.mpromotion.interfaces;

import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.caltetia.mpromotion.PromotionsAndEvents;
import com.caltetia.mpromotion.mPromotion;

import app.cyrazo.TypedMap;
import app.http.response.HttpClient;

/**
 * Callbacks of the promotion requests: promotions, events, topics, statuses and errors.
 */
public interface mPromotionDelegate {
	void handleFoundPromotions(PromotionsAndEvents promotionsAndEvents, HttpClient httpClient, mPromotion mPromotion);
	void handleFoundPromotion(PromotionInfo promotionInfo, HttpClient httpClient, mPromotion mPromotion);
	void handleFoundEvent(EventInfo eventInfo, HttpClient httpClient, mPromotion mPromotion);
	void handleFoundTopics(PromotionTopicInfo[] topics, HttpClient httpClient, mPromotion mPromotion);
	void handleStatus(TypedMap<String, Object>[] statuses, HttpClient httpClient, mPromotion mPromotion);
	/** Returns true when the delegate handled the error. */
	boolean handleError(Exception exception, HttpClient httpClient, mPromotion mPromotion);
}
