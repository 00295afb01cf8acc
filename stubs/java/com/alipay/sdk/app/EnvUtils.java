// Stand-in for com.alipay.sdk.app.EnvUtils (Alipay SDK, not served): the environment setting
// (no Alipay service is reached in either).
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum {
        ONLINE
    }

    public static void setEnv(EnvEnum env) {
    }
}
