package com.norvanex.app.app_xnyw.ui.activity.splash;

/**
 * Splash presenter; no requests yet.
 */
public class SplashPresenter extends SplashContract.Presenter {
}
