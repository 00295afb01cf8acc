package com.valrelor.od.app.Receivers;

/**
 * The "promotion" JSON of a promotion push message: {"type": "promotion" or "event", "id": "12"}.
 */
public class PromotionData {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
