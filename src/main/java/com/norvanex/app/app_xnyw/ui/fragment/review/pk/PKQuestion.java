/*
 * Marker interface with no members, implemented by PKSelectQuestion.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk;

public interface PKQuestion {

}
