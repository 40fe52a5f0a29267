/*
 * Empty class that declares no constants or other members.
 */
package com.norvanex.app.app_xnyw.consts;

public class Constant {
}
