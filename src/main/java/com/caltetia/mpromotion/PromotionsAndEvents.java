/*
 * Pairs an array of promotions with an array of events so both can be passed together. The
 * constructor keeps the given array references, and the getters return those same arrays.
 */
package com.caltetia.mpromotion;

/**
 * Used to package promotions and events.
 */
public class PromotionsAndEvents {

	private PromotionInfo[] promotionInfos;
	private EventInfo[] eventInfos;

	public PromotionsAndEvents(PromotionInfo[] promotionInfos, EventInfo[] eventInfos) {
		this.promotionInfos = promotionInfos;
		this.eventInfos = eventInfos;
	}

	public EventInfo[] getEventInfos() {
		return eventInfos;
	}

	public PromotionInfo[] getPromotionInfos() {
		return promotionInfos;
	}

}
