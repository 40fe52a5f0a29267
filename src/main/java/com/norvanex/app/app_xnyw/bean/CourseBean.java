/*
 * Course data read by Gson for three stages: preview, live and review. Each stage has a content
 * string, and the stages carry course ids and product ids, though there is no review product id.
 * The ids are Integer, so a missing key leaves null rather than zero. The sample shows 0 as an
 * actual value for some ids.
 */
package com.norvanex.app.app_xnyw.bean;

import com.google.gson.annotations.SerializedName;

public class CourseBean {

    /**
     * preview_product_id : 0
     * live_course_id : 555
     * review_course_id : 666
     * preview_course_id : 0
     * live_product_id : 0
     * preview_course_content : 111
     * live_course_content : 333
     * review_course_content : 444
     */

    @SerializedName("preview_product_id")
    public Integer previewProductId;
    @SerializedName("live_course_id")
    public Integer liveCourseId;
    @SerializedName("review_course_id")
    public Integer reviewCourseId;
    @SerializedName("preview_course_id")
    public Integer previewCourseId;
    @SerializedName("live_product_id")
    public Integer liveProductId;
    @SerializedName("preview_course_content")
    public String previewCourseContent;
    @SerializedName("live_course_content")
    public String liveCourseContent;
    @SerializedName("review_course_content")
    public String reviewCourseContent;
}
