/*
 * Marker interface with no methods, used as the model type bound for BaseFragment.
 */
package com.norvanex.app.app_xnyw.base.mvp;

public interface BaseModel {
}
