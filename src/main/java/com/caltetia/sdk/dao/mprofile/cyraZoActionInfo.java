/*
 * Defines one-letter action codes as strings and an ACTIONS enum with the same four actions.
 */
package com.caltetia.sdk.dao.mprofile;

public class cyraZoActionInfo {

	public static String NONE = "N";
	public static String CREATE = "C";
	public static String UPDATE = "U";

	public static String DELETE = "D";

	public enum ACTIONS {
		NONE, CREATE, UPDATE, DELETE
	}

}
