package com.mivaro.statistics.agent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of the agent that stands in for calls of the method of the same name (or
 * methodName) of the class scope: Gson.toJson(...) becomes GsonInstrumentation.toJson(gson, ...).
 * isStatic says the replaced call is a static one.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReplaceCallSite {

    boolean isStatic() default false;

    String scope() default "";

    String methodName() default "";
}
