/*
 * Empty class implementing the member-less PKQuestion marker interface.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

public class PKSelectQuestion implements PKQuestion {

}
