/*
 * Presenter for the advanced screen; it adds nothing to the contract's base presenter.
 */
package com.norvanex.app.app_xnyw.ui.fragment.advanced;

public class AdvancedPresenter extends AdvancedContract.Presenter {

}
