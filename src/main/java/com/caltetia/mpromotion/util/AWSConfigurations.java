package com.caltetia.mpromotion.util;

/**
 * AWS settings of the promotion client; the app sets none.
 */
public class AWSConfigurations {
}
