package com.mivaro.mobile.im.clerk.ui.util;

/** The name under which MessagesController builds emoji paths and URLs: ui.emotion.EmojiPathResolver's. */
public class EmojiPathResolver extends com.mivaro.mobile.im.clerk.ui.emotion.EmojiPathResolver {
}
