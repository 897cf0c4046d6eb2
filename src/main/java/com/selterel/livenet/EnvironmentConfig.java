package com.selterel.livenet;

/**
 * The server environments of the module's requests, as the host chooses them at start: the
 * primary one is the environment that RestApi names for the module's hosts.
 */
public class EnvironmentConfig {

    private static RestApi.Environment secondaryEnvironment = RestApi.Environment.PRD;

    public static void setPrimaryEnvironment(RestApi.Environment environment) {
        RestApi.environment = environment.getValue();
    }

    public static void setSecondaryEnvironment(RestApi.Environment environment) {
        secondaryEnvironment = environment;
    }
}
