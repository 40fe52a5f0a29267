/*
 * Empty model for the renew screen, implementing RenewContract.Model.
 */
package com.norvanex.app.app_xnyw.ui.activity.renew;

public class RenewModel implements RenewContract.Model {
}
