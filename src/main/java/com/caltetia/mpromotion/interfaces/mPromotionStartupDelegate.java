package com.caltetia.mpromotion.interfaces;

import com.caltetia.mpromotion.PromotionImageUrlInfo;
import com.caltetia.mpromotion.dao.ConfigurationInfo;
import com.caltetia.mpromotion.mPromotion;

import app.http.response.HttpClient;

/**
 * Callback of the promotion startup request: configurations and promotion images.
 */
public interface mPromotionStartupDelegate extends mPromotionDelegate {
	void handleFoundStartupData(ConfigurationInfo[] configurations, PromotionImageUrlInfo[] imageUrls, HttpClient httpClient, mPromotion mPromotion);
}
