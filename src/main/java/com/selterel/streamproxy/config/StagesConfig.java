package com.selterel.streamproxy.config;

/**
 * Stand-in: the stage (scene) settings of the push engine, which is not rebuilt here; nothing in
 * the module sets any.
 */
public class StagesConfig {
}
