/*
 * Model for the feedback contract; it adds no members of its own.
 */
package com.norvanex.app.app_xnyw.ui.activity.feedback;

public class FeedbackModel implements FeedbackContract.Model {

}
