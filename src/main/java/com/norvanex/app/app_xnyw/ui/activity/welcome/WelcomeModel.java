/*
 * Empty model for the welcome screen, with no state or logic.
 */
package com.norvanex.app.app_xnyw.ui.activity.welcome;

public class WelcomeModel implements WelcomeContract.Model {
    public WelcomeModel() {

    }
}
