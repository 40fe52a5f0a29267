/*
 * Empty model meeting the screening contract; holds no data or behavior.
 */
package com.norvanex.app.app_xnyw.ui.fragment.screening;

public class ScreeningModel implements ScreeningContract.Model{
}
