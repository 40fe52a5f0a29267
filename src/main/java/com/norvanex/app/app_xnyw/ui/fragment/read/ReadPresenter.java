/*
 * Empty presenter for the reading screen; it defines no loading logic.
 */
package com.norvanex.app.app_xnyw.ui.fragment.read;

public class ReadPresenter extends ReadContract.Presenter {
}
