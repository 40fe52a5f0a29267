/*
 * Empty model for the answer review screen; it adds no data access.
 */
package com.norvanex.app.app_xnyw.ui.fragment.review.pk.answer;

public class PKAnswerModel implements PKAnswerContract.Model {
}
