package com.norvanex.app.app_xnyw.ui.fragment.home;

/**
 * Empty model; the home tab makes no requests of its own.
 */
public class HomeModel implements HomeContract.Model {
}
