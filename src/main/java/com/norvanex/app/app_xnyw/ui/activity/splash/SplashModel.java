package com.norvanex.app.app_xnyw.ui.activity.splash;

/**
 * Splash model; no data operations yet.
 */
public class SplashModel implements SplashContract.Model {
}
