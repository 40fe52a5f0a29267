/*
 * Holds two image-and-link entries, one for home and one for startup.
 */
package com.norvanex.app.app_xnyw.bean;

public class SplashBean {

    public StartupBean home;
    public StartupBean startup;
}
