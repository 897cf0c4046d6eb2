/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.textinput;

import com.facebook.react.views.text.ReactBaseTextShadowNode;

/** Layout node of a JS TextInput. */
public class ReactTextInputShadowNode extends ReactBaseTextShadowNode {
}
