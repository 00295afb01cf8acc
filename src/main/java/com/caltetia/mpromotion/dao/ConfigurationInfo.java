package com.caltetia.mpromotion.dao;

import app.cyrazo.TypedMap;

/**
 * One configuration entry of the promotion startup reply.
 */
public class ConfigurationInfo {
	private final TypedMap<String, Object> values;

	public ConfigurationInfo(TypedMap<String, Object> values) {
		this.values = values;
	}

	public static ConfigurationInfo produceInfo(TypedMap<String, Object> map) {
		return new ConfigurationInfo(map);
	}
}
