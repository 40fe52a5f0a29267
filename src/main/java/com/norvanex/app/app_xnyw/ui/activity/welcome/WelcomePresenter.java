/*
 * Presenter for the welcome screen, adding nothing to its base.
 */
package com.norvanex.app.app_xnyw.ui.activity.welcome;

public class WelcomePresenter extends WelcomeContract.Presenter {

    public WelcomePresenter() {
    }

}
