package app.cyrazo;

import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import app.util.Helpers;
import app.order.delegate.CategoryCallback;
import app.http.response.HttpClient;

import com.caltetia.sdk.dao.mlookup.cyraZoCategoryInfo;


import java.util.ArrayList;
import java.util.Map;

public class CouponProcessHelper {
	
	/**
	 * Reports each status entry to a CategoryCallback delegate; any other delegate only gets its
	 * class name logged.
	 */
	public static void dispatchCouponStatus(TypedMap<String,Object> responseBody, HttpClient httpClient, PlannerContext session){
		if(session.delegate instanceof CategoryCallback){
			CategoryCallback delegate = (CategoryCallback) session.delegate;
			ArrayList<TypedMap<String, Object>> couponsStatuses = Helpers.toJsonObjectList(((TypedMap<String,Object>)responseBody.get("root")).get("status"));
			// JsonLists gives one entry per status, whether the response held one status or many.
			for(int i = 0; i != couponsStatuses.size(); i++){
				TypedMap<String,Object> couponStatus = couponsStatuses.get(i);
				int responseCode = couponStatus.getInteger("@code");
				int couponId = couponStatus.getInteger("@categoryId");
				String responseMessage = couponStatus.getString("");
				delegate.onCategoryCount(responseCode, responseMessage, couponId, httpClient, session);
			}
		}else{
			StringBuilder builder = AppHelpers.newBuilder("Delegate: \"");
			AppHelpers.logClassName(session.delegate, builder, "\" must implement interface mCouponDelegate\"", "com.caltetia.sdk.mLookupProcessHelper");
		}		
	}

	public static void handleCategorySave(TypedMap<String,Object> responseBody, HttpClient httpClient, PlannerContext session){
		if(session.delegate instanceof CategoryCallback){
			CategoryCallback delegate = (CategoryCallback) session.delegate;
			// On a non-200 response the statuses go to the generic response handler and no
			// category is built.
			if(httpClient.statusCode != 200){
				session.notifyResponse(PlannerContext.toJsonMapArray(((TypedMap<String,Object>)responseBody.get("root")).get("status")), httpClient);
				return;
			}


		    ArrayList<TypedMap<String, Object>> categories = (ArrayList<TypedMap<String, Object>>) ((TypedMap<String, Object>) ((TypedMap<String, Object>)((TypedMap<String, Object>)httpClient.body.get("root")).get("save-category")).get("categories")).get("category");
		    ArrayList<TypedMap<String, Object>> responseCodesList = Helpers.toJsonObjectList(((TypedMap<String, Object>)responseBody.get("root")).get("status"));
		    // Statuses are paired with request categories by index, so the server must answer in
		    // request order; more statuses than categories throws IndexOutOfBounds.
		    for(int i=0;i != responseCodesList.size(); i++){
		    	TypedMap<String, Object> xmlCategory = categories.get(i);
		    	TypedMap<String, Object> responseStatus = responseCodesList.get(i);
		    	int responseCode  = responseStatus.getInteger("@code");
		    	String responseMessage = responseStatus.getString("");
		    	// A category sent without "@id" was an add, one with an id an update; the action
		    	// is decided before "@id" is overwritten.
		    	xmlCategory.put("@action", xmlCategory.get("@id") == null ? PlannerContext.ProductAction.add : PlannerContext.ProductAction.update);
		    	xmlCategory.put("@id", responseStatus.get("@categoryId"));
		    	// Fresh categories are assumed to have no siblings, children or products.
		    	xmlCategory.put("@siblings", 0);
		    	xmlCategory.put("@children", 0);
		    	xmlCategory.put("@has-products", 0);

		    	// Unboxed into int, so a response missing "@logoId" or "@iconId" throws
		    	// NullPointerException.
		    	int logoId = responseStatus.getInteger("@logoId");
		    	int iconId = responseStatus.getInteger("@iconId");

		    	TypedMap<String,Object> icon = (TypedMap<String, Object>) xmlCategory.get("icon");
		    	if(icon != null){
		    		icon.put("@id", iconId);
		    	}
		    	TypedMap<String,Object> logo = (TypedMap<String, Object>) xmlCategory.get("logo");
		    	if(logo != null){
		    		logo.put("@id", logoId);
		    	}

		    	cyraZoCategoryInfo category = cyraZoCategoryInfo.produceInfo(xmlCategory);

		    	Map<PlannerContext.Region, String> names = category.getNames();
		        // Names from "information" are merged into the produced map by region; an unknown
		        // "@language" makes valueOf throw.
		        for(TypedMap<String, Object> information : Helpers.toJsonObjectList(((TypedMap<String, Object>)xmlCategory.get("information")).get("info"))){
		        	names.put(PlannerContext.Region.valueOf(information.getString("@language")), information.getString("name"));
		        }

		        delegate.onCategoryLoaded(responseCode,  responseMessage, category, httpClient, session);
		    }
		}else{
			StringBuilder builder = AppHelpers.newBuilder("Delegate: \"");
			AppHelpers.logClassName(session.delegate, builder, "\" must implement interface mCouponDelegate\"", "com.caltetia.sdk.mLookupProcessHelper");
		}

	}
}
