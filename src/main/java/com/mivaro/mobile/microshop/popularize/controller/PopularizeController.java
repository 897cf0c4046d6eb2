package com.mivaro.mobile.microshop.popularize.controller;

/**
 * Controller of the main screen's promotion entry. The main screen only holds a reference to it;
 * no member of it is called.
 */
public class PopularizeController {
}
