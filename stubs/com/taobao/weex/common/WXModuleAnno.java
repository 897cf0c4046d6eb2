// Stand-in for the Weex SDK (com.taobao.weex), which is not rebuilt: no JS engine renders Weex pages here. The older mark of a module method.
package com.taobao.weex.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXModuleAnno {
    boolean moduleMethod() default true;

    boolean runOnUIThread() default true;
}
