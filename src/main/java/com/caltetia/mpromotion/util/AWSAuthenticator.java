package com.caltetia.mpromotion.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing headers for promotion images. With no AWS settings (the app sets none) there is nothing
 * to sign with, so no headers are given and callers show their placeholder.
 */
public class AWSAuthenticator {
	private String imageUrl;

	public Map<String, String> getAuthHeaders(String url) {
		imageUrl = url;
		return new HashMap<String, String>();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
