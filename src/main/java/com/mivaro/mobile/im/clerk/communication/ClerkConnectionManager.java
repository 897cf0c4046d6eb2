package com.mivaro.mobile.im.clerk.communication;

/**
 * The name under which the clerk's me pages and the home page reach the chat connection:
 * ClerkConnectionManager.getInstance() is ConnectionManager's one connection (a stand-in that stays down).
 */
public class ClerkConnectionManager extends ConnectionManager {
}
