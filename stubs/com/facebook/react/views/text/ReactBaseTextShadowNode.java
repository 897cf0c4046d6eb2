/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.text;

import com.facebook.react.uimanager.LayoutShadowNode;

/** Layout node of a text. */
public abstract class ReactBaseTextShadowNode extends LayoutShadowNode {
}
