/*
 * Retrofit service interface for the app's backend. Each method maps to one HTTP endpoint and
 * returns a Flowable of BaseBean, typed by its payload where one is declared, which fits the
 * success check in RxSubscriber. Retrofit resolves paths without a leading slash against the base
 * URL set on the Retrofit instance. Paths with a leading slash resolve against the host root,
 * dropping any path the base URL carries. The log upload endpoint is declared as an absolute URL,
 * so the base URL is ignored for it entirely.
 */
package com.norvanex.app.app_xnyw.http;

import com.norvanex.app.app_xnyw.bean.AppPopupBean;
import com.norvanex.app.app_xnyw.bean.BaseBean;
import com.norvanex.app.app_xnyw.bean.CheckOrderStatusBean;
import com.norvanex.app.app_xnyw.bean.CourseBean;
import com.norvanex.app.app_xnyw.bean.CreateVipCardOrderBean;
import com.norvanex.app.app_xnyw.bean.DealerCustomInfoBean;
import com.norvanex.app.app_xnyw.bean.LearnDataBean;
import com.norvanex.app.app_xnyw.bean.MessageBean;
import com.norvanex.app.app_xnyw.bean.MessageTypeBean;
import com.norvanex.app.app_xnyw.bean.MessageUnreadBean;
import com.norvanex.app.app_xnyw.bean.PKBean;
import com.norvanex.app.app_xnyw.bean.PaySettingBean;
import com.norvanex.app.app_xnyw.bean.QuizRobotBean;
import com.norvanex.app.app_xnyw.bean.ReviewCourse;
import com.norvanex.app.app_xnyw.bean.ScanSettingBean;
import com.norvanex.app.app_xnyw.bean.SplashBean;
import com.norvanex.app.app_xnyw.bean.TokenBean;
import com.norvanex.app.app_xnyw.bean.UpdateUserInfoBean;
import com.norvanex.app.app_xnyw.bean.UploadBean;
import com.norvanex.app.app_xnyw.bean.UserInfoBean;
import com.norvanex.app.app_xnyw.bean.VersionBean;
import com.norvanex.app.app_xnyw.bean.VipCardBean;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ServerAPI {

    /**
     * 获取个人信息
     */
    @GET(value = "app-xnyw-api/get-user-info")
    Flowable<BaseBean<UserInfoBean>> getUserInfo();


    /**
     * grade is a primitive int and is always sent. A null semester drops that parameter from the
     * URL. The same CourseBean payload comes back from the form-encoded call that changes grade
     * and semester.
     */
    @GET(value = "app-xnyw-api/sync-course/sync-configure")
    Flowable<BaseBean<CourseBean>> getSyncConfigure(@Query(value = "grade") int grade, @Query(value = "semester") String semester);

    /**
     * 学习数据上报
     */
    @POST(value = "app-xnyw-api/course-student-service/study-record")
    Flowable<BaseBean> postStudyRecord(@Body LearnDataBean body);

    /**
     * 修改学生信息
     */
    @POST(value = "app-xnyw-api/student-service/update-student-info")
    Flowable<BaseBean> updateStudentInfo(@Body UpdateUserInfoBean body);

    /**
     * 复习课程信息
     */
    @GET(value = "app-xnyw-api/sync-course/review-course")
    Flowable<BaseBean<ReviewCourse>> getReviewCourse(@Query(value = "course_id") Integer courseId);

    /**
     * Quiz Robot信息
     */
    @GET(value = "app-xnyw-api/quiz-robot-info")
    Flowable<BaseBean<QuizRobotBean>> getQuizRobotInfo(@Query(value = "special_id") Integer specialId,
                                                   @Query(value = "lesson_period_id") Integer lessonPeriodId);
    /**
     * 课时PK信息
     */
    @GET(value = "app-xnyw-api/lesson-period-service/lesson-period")
    Flowable<BaseBean<PKBean>> getLessonPeriod(@Query(value = "course_id") Integer courseId,
                                               @Query(value = "special_id") Integer specialId,
                                               @Query(value = "lesson_period_id") Integer lessonPeriodId);

    /**
     * 获取配置信息
     */
    @GET(value = "lms-service/wx-java-api/get-setting")
    Flowable<BaseBean> getSetting(@Query(value = "key") String key);


    /**
     * 修改学生学期和年级
     */
    @FormUrlEncoded
    @POST(value = "app-xnyw-api/student-service/update-user-semester-and-grade")
    Flowable<BaseBean<CourseBean>> updateUserSemesterAndGrade(@Field(value = "student_id") String studentId,
                                                              @Field(value = "grade") int grade, @Field(value = "semester") String semester);


    /**
     * 消息列表
     */
    @GET(value = "/app-xnyw-api/message-service/message-list")
    Flowable<BaseBean<List<MessageBean>>> getMessageList(@Query(value = "type") String type, @Query(value = "message_id") Integer messageId,
                                                         @Query(value = "search_type") String searchType);

    /**
     * 创建会员卡订单
     */
    @POST(value = "app-xnyw-api/order-service/create-vip-card-order")
    Flowable<BaseBean<CreateVipCardOrderBean>> createVipCardOrder(@Query(value = "user_id") String userId, @Query(value = "card_type") String cardType);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST(value = "tools-service/auth_code_check_captcha")
    Flowable<BaseBean> checkCaptcha(@Field(value = "phone") String userphone, @Field(value = "app") String app, @Field(value = "token") String sign,
                                    @Field(value = "user_id") String app_user_id, @Field(value = "source") String device_id,
                                    @Field(value = "ticket") String ticket, @Field(value = "randstr") String randstr);


    /**
     * 获取支付方式
     */
    @GET(value = "app-xnyw-api/pay-setting")
    Flowable<BaseBean<PaySettingBean>> getPaySetting(@Query(value = "amount") BigDecimal price);

    /**
     * 注册并登录
     */
    @POST(value = "app-xnyw-api/app/register-and-login")
    Flowable<BaseBean<TokenBean>> registerAndLogin(@Body Map<String, Object> body);

    /**
     * 上传文件
     */
    @Multipart
    @POST(value = "attachment-service/upload")
    Flowable<BaseBean<UploadBean>> uploadAttachment(@Part MultipartBody.Part file,
                                                    @Part(value = "fileType") RequestBody fileType,
                                                    @Part(value = "source") RequestBody source,
                                                    @Part(value = "userId") RequestBody userId,
                                                    @Part(value = "memo") RequestBody memo,
                                                    @Part(value = "isSign") RequestBody isSign);

    /**
     * 上传日志
     */
    @POST(value = "https://stats.example/app-xnyw-log")
    Flowable<BaseBean> uploadLog(@Body RequestBody body);


    /**
     * 获取版本信息
     */
    @GET(value = "app-xnyw-api/app-version")
    Flowable<BaseBean<VersionBean>> getAppVersion();

    /**
     * 查询订单状态
     */
    @GET(value = "h5-java-api/check-order-status")
    Flowable<BaseBean<CheckOrderStatusBean>> checkOrderStatus(@Query(value = "other_order_id") Integer other_order_id);

    /**
     * 订单支付
     */
    @POST(value = "payment-service/payment/other-order")
    Flowable<BaseBean> payOtherOrder(@Query(value = "orderId") Integer orderId, @Query(value = "payType") Integer payType,
                                     @Query(value = "payPeriod") Integer payPeriod);

    /**
     * Looks up custom info by dealer area. A null dealerAreaId removes the query parameter instead
     * of sending an empty value.
     */
    @GET(value = "app-xnyw-api/dealer-service/get-custom-info")
    Flowable<BaseBean<DealerCustomInfoBean>> getDealerCustomInfo(@Query(value = "dealer_area_id") String dealerAreaId);

    /**
     * 获取弹窗配置列表
     */
    @GET(value = "lms-service/wx-java-api/popup-config-list-v2")
    Flowable<BaseBean<List<AppPopupBean>>> getPopupConfigList(@Query(value = "url") String url,
                                                              @Query(value = "refer") String refer);

    /**
     * 获取vip卡列表
     */
    @GET(value = "app-xnyw-api/get-vip-card")
    Flowable<BaseBean<List<VipCardBean>>> getVipCards();

    /**
     * 更新用户推送信息
     */
    @POST(value = "app-xnyw-api/student-service/update-student-registration")
    Flowable<BaseBean> updateStudentRegistration(@Query(value = "user_id") String userId, @Query(value = "push_registration_id") String pushRegistrationId);
    
    /**
     * Like the other paths that start with a slash, this one ignores any path segment of the base
     * URL. With a base URL ending in api/, the relative endpoints resolve under api/, while this
     * one resolves directly under the host.
     */
    @GET(value = "/app-xnyw-api/message-service/unread")
    Flowable<BaseBean<MessageUnreadBean>> getUnreadMessages();
    
    /**
     * 查询消息类型
     */
    @GET(value = "/app-xnyw-api/message-service/message-type")
    Flowable<BaseBean<List<MessageTypeBean>>> getMessageTypes();

    /**
     * 校验token
     */
    @GET(value = "/app-xnyw-api/verify-token")
    Flowable<BaseBean> verifyToken();

    /**
     * 启动页配置
     */
    @GET(value = "app-xnyw-api/splash-config")
    Flowable<BaseBean<SplashBean>> getSplashConfig();

    /**
     * 扫码设置
     */
    @GET(value = "app-xnyw-api/scan-setting")
    Flowable<BaseBean<ScanSettingBean>> getScanSetting(@Query(value = "scan_value") String scanValue);
}
