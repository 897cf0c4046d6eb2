/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): the engine, its renderer and the device
 * side are not rebuilt; this lets the embedded AR navigation code compile and run. Only the
 * members that code calls.
 */
package com.baidu.ar;

/** How the navigation places the user: visual-inertial odometry alone, or with the map's NPC fix. */
public enum PositioningMode {
    VIO,
    NPC_VIO
}
