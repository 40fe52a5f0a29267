/*
 * Presenter for the screening contract, adding nothing to its base class.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

public class ScreeningPresenter extends ScreeningContract.Presenter {
}
