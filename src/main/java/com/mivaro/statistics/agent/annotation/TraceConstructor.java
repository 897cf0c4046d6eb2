package com.mivaro.statistics.agent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a factory method of the agent that stands in for a constructor call of the class it
 * instruments (new DefaultHttpClient() becomes SNDefaultHttpClient.init()).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TraceConstructor {
}
