/*
 * Empty presenter: only the base presenter's behaviour, with nothing added.
 */
package com.norvanex.app.app_xnyw.ui.fragment.home;

public class HomePresenter extends HomeContract.Presenter {
}
