/*
 * Creates a private string-keyed parameter map on construction, then runs initParams.
 */
package com.norvanex.app.app_xnyw.base;

import java.util.HashMap;

public class BaseParams {

	private HashMap<String, Object> params;

	public BaseParams() {

		params = new HashMap<>();

		initParams();
	}

	private void initParams() {

	}

}
