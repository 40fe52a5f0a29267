/*
 * Empty subclass of JCommonService; all of its behaviour comes from the JPush SDK base class.
 */
package com.norvanex.app.app_xnyw.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
