/*
 * Empty presenter for the renew screen, taking all its behaviour from RenewContract.Presenter.
 */
package com.norvanex.app.app_xnyw.ui.activity.renew;

public class RenewPresenter extends RenewContract.Presenter {
}
