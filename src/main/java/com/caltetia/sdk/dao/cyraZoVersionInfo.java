/*
 * Holds the outcome of a version check: an action, a bitmask of systems, an optional link and
 * messages per language. produceInfo reads these from a TypedMap whose attribute keys start with
 * "@", and passes them to the four-argument constructor. The shorter constructors call that one
 * with SYSTEM_NONE, a null URI, or both. equals and hashCode use the same four fields, so two
 * instances built from the same data are equal and hash alike.
 */
package com.caltetia.sdk.dao;

import android.net.Uri;

import app.util.Helpers;

import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;

import java.util.HashMap;

public class cyraZoVersionInfo {

	public static enum ACTIONS {
		NONE,
		UPDATE_RECOMMENDED,
		UPDATE_REQUIRED,
		BLOCKED,
		NOTIFY
	};

	/**
	 * Single-bit flags that can be combined. SYSTEM_ALL is 1|2|4|8 = 15, and a value of 5 would
	 * mean reservation plus global distribution.
	 */
	public static final int SYSTEM_NONE = 0;
	public static final int SYSTEM_RESERVATION = 1;
	public static final int SYSTEM_TICKETING = 2;
	public static final int SYSTEM_GLOBAL_DISTRIBUTION = 4;
	public static final int SYSTEM_DEPARTURE_CONTROL = 8;
	public static final int SYSTEM_ALL = 15;

	public static cyraZoVersionInfo produceInfo(final TypedMap<String, Object> json) {

		// The URL text is trimmed before parsing, and an absent "url" key leaves the link null.
		final Uri uri = json.containsKey("url") ? Uri.parse(json.getString("url").trim()) : null;

		HashMap<PlannerContext.Region, String> informations = null;
		// Each message is keyed by its "@language" attribute through Region.valueOf, so an unknown
		// language name throws IllegalArgumentException. A later message in the same language
		// replaces an earlier one.
		if (json.get("info") != null) {
			informations = new HashMap<PlannerContext.Region, String>();
			for (final TypedMap<String, Object> msg : Helpers.toJsonObjectList(((TypedMap<String, Object>) json
					.get("info"))
					.get("message"))) {
				informations.put(PlannerContext.Region.valueOf(msg.getString("@language")),
						msg.getString("").trim());
			}
		}

		ACTIONS action = ACTIONS.NONE;
		// Matching ignores case. "block" and "blocked" both give BLOCKED, and "notify" and "alert"
		// both give NOTIFY.
		if (json.get("@action") != null) {
			if (json.getString("@action").equalsIgnoreCase("update-recommended")) {
				action = ACTIONS.UPDATE_RECOMMENDED;
			}
			else if (json.getString("@action").equalsIgnoreCase("update-required")) {
				action = ACTIONS.UPDATE_REQUIRED;
			}
			else if (json.getString("@action").equalsIgnoreCase("block")) {
				action = ACTIONS.BLOCKED;
			}
			else if (json.getString("@action").equalsIgnoreCase("blocked")) {
			action = ACTIONS.BLOCKED;
			}
			else if (json.getString("@action").equalsIgnoreCase("notify")) {
				action = ACTIONS.NOTIFY;
			}
			else if (json.getString("@action").equalsIgnoreCase("alert")) {
				action = ACTIONS.NOTIFY;
			}
		}

		int system = SYSTEM_NONE;

		// The integer is stored as given and is not masked with SYSTEM_ALL, so 16 would stay 16.
		if (json.get("@system") != null) {
			int platform = json.getInteger("@system");
			system = platform;
		}

		return new cyraZoVersionInfo(action, system, uri, informations);
	}

	private ACTIONS _action;

	private Uri _uri;

	private HashMap<PlannerContext.Region, String> _messages;

	private int _system;

	/**
	 * Stores the messages map reference it receives without copying it.
	 */
	public cyraZoVersionInfo(final ACTIONS action, final int system,
			final Uri uri,
			final HashMap<PlannerContext.Region, String> messages) {
		_action = action;
		_uri = uri;
		_messages = messages;
		_system = system;
	}

	public cyraZoVersionInfo(final ACTIONS action, final int system,
			final HashMap<PlannerContext.Region, String> messages) {
		this(action, system, null, messages);
	}

	public cyraZoVersionInfo(final ACTIONS action, final Uri uri,
			final HashMap<PlannerContext.Region, String> messages) {
		this(action, SYSTEM_NONE, uri, messages);
	}

	public cyraZoVersionInfo(final ACTIONS action,
			final HashMap<PlannerContext.Region, String> messages) {
		this(action, SYSTEM_NONE, null, messages);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof cyraZoVersionInfo)) {
			return false;
		}
		final cyraZoVersionInfo other = (cyraZoVersionInfo) obj;
		if (_action != other._action) {
			return false;
		}
		if (_messages == null) {
			if (other._messages != null) {
				return false;
			}
		}
		else if (!_messages.equals(other._messages)) {
			return false;
		}
		if (_system != other._system) {
			return false;
		}
		if (_uri == null) {
			if (other._uri != null) {
				return false;
			}
		}
		else if (!_uri.equals(other._uri)) {
			return false;
		}
		return true;
	}

	public ACTIONS getAction() {
		return _action;
	}

	public String getMessage(final PlannerContext.Region lang) {
		// Returns null when no "info" node was present, because _messages is then
		// null.
		return _messages == null ? null : _messages.get(lang);
	}

	/**
	 * Returns the stored map itself, so a caller's changes also change this object's equals and
	 * hashCode results.
	 */
	public HashMap<PlannerContext.Region, String> getMessages() {
		return _messages;
	}

	public int getSystem() {
		return _system;
	}

	public Uri getURI() {
		return _uri;
	}

	/**
	 * Combines the same four fields that equals compares, multiplying the running value by 31
	 * before adding each field.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((_action == null) ? 0 : _action.hashCode());
		result = (prime * result)
				+ ((_messages == null) ? 0 : _messages.hashCode());
		result = (prime * result) + _system;
		result = (prime * result) + ((_uri == null) ? 0 : _uri.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append(AppHelpers.newBuilder("action = ").append(_action.name()).toString());
		buf.append(AppHelpers.appendToBuffer(new StringBuilder().append(", system = "), _system, buf, ", uri = ").append(_uri)
				.toString());
		buf.append(", messages = " + _messages);
		return buf.toString();
	}

}
