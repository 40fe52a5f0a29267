/*
 * Empty common supertype that ShareImage extends.
 */
package com.norvanex.app.app_xnyw.bean;

public class ShareBase {
}
