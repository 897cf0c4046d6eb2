package com.selterel.livenet;

/**
 * The server environment that the module's requests go to: "prd", "pre", "xgpre" or "sit".
 * The hosts of the other environments are derived from it (see EnviUrlUtil,
 * TestEnvironmentInterceptor).
 */
public class RestApi {

    public enum Environment {
        PRD("prd"),
        PRE("pre"),
        PREXG("xgpre"),
        SIT("sit");

        private final String value;

        Environment(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String environment = Environment.PRD.getValue();
}
