/*
 * Empty model for the advanced screen; it loads no data.
 */
package com.norvanex.app.app_xnyw.ui.fragment.advanced;

public class AdvancedModel implements AdvancedContract.Model {

    public AdvancedModel(){

    }

}
