package com.bravolor.framework.multipleplatform.core;

/**
 * Type of the classes that carry one open platform (QQ, Weixin ...); PlatformInfo names the class
 * of a platform, which the platform logic loads by that name.
 */
public interface PlatformInterface {
}
