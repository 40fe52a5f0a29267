/*
 * Empty model for the reading screen; it adds no data access.
 */
package com.norvanex.app.app_xnyw.ui.fragment.read;

public class ReadModel implements ReadContract.Model {
}
