/*
 * Retrofit declares the app's backend endpoints here. Each endpoint but the last returns an RxJava
 * 1 Observable of Response<BaseResponse<T>>, so callers can read the HTTP status as well as the
 * parsed body. Those Observable methods work only if the Retrofit that creates this interface has
 * an RxJava 1 call adapter. @FormUrlEncoded POSTs send their @Field values as a form body. @Path
 * values are substituted into the relative URL, which resolves against the builder's base URL.
 */
package com.telletra.panetacademy.network

import androidx.annotation.Keep
import com.dnet.eom.base.BaseResponse
import com.telletra.panetacademy.data.model.SettingsModel
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.UserToken
import com.telletra.panetacademy.data.model.courses_model.CoursesModel
import com.telletra.panetacademy.data.model.lectures_details_model.LecturesDetailsModel
import com.telletra.panetacademy.data.model.lectures_model.LecturesModel
import com.telletra.panetacademy.data.model.register_detials.RegisterDetailsModel
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.telletra.panetacademy.data.model.result_courses_model.ResultCoursesModel
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

@Keep
interface ApiService {
    /**
     * The field names contain spaces, which form encoding sends as "+", for example "first+name".
     * The Int values are sent as decimal text.
     */
    @FormUrlEncoded
    @POST("auth/signup")
    fun signUp(
        @Field("first name") first_name: String,
        @Field("last name") last_name: String,
        @Field("phone number") phone_number: String,
        @Field("email") email: String,
        @Field("date of birth") date_of_birth: String,
        @Field("gender") gender: Int,
        @Field("university id") university_id: Int,
        @Field("major id") major_id: Int,
        @Field("academic id") academic_id: Int
    ): Observable<Response<BaseResponse<Any>>>

    /**
     * The form fields "username" and "password" take their values from the parameters named
     * university_id and year_id, so callers match them by position.
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @Field("username") university_id: String,
        @Field("password") year_id: String,
        @Field("device_id") deviceId: String
    ): Observable<Response<BaseResponse<UserToken>>>

    @GET("auth/registerDetails")
    fun getRegisterDetails(): Observable<Response<BaseResponse<RegisterDetailsModel>>>

    @GET("home")
    fun getFilterCourses(): Observable<Response<BaseResponse<CoursesModel>>>

    /**
     * The four ids become form fields. For example, 3, 1, 2, 5 send
     * university_id=3&year_id=1&semester_id=2&major_id=5.
     */
    @FormUrlEncoded
    @POST("filters")
    fun getResultCoursesModel(
        @Field("university_id") university_id: Int,
        @Field("year_id") year_id: Int,
        @Field("semester_id") semester_id: Int,
        @Field("major_id") major_id: Int
    ): Observable<Response<BaseResponse<ResultCoursesModel>>>

    @GET("course/{id}")
    fun getCoursesDetails(@Path("id") course_id: Int): Observable<Response<BaseResponse<LecturesModel>>>

    /**
     * Both ids are filled into the path, so (7, 12) requests course/7/lecture/12.
     */
    @GET("course/{course_id}/lecture/{lecture_id}")
    fun getLectureDetails(
        @Path("course_id") course_id: Int,
        @Path("lecture_id") lecture_id: Int
    ): Observable<Response<BaseResponse<LecturesDetailsModel>>>

    @GET("topic/{id}")
    fun getCoursesFromUsingTopic(@Path("id") topic: Int): Observable<Response<BaseResponse<List<Course>>>>

    @GET("instructor/{id}")
    fun getCoursesFromUsingInstructor(@Path("id") instructor: Int): Observable<Response<BaseResponse<List<Course>>>>

    /**
     * Uses the same nine form fields as signUp but returns the updated User.
     */
    @FormUrlEncoded
    @POST("auth/updateProfile")
    fun updateProfile(
        @Field("first name") first_name: String,
        @Field("last name") last_name: String,
        @Field("phone number") phone_number: String,
        @Field("email") email: String,
        @Field("date of birth") date_of_birth: String,
        @Field("gender") gender: Int,
        @Field("university id") university_id: Int,
        @Field("major id") major_id: Int,
        @Field("academic id") academic_id: Int
    ): Observable<Response<BaseResponse<User>>>

    @GET("auth/user")
    fun getUser(): Observable<Response<BaseResponse<User>>>

    @FormUrlEncoded
    @POST("forgetPassword")
    fun forgetPassword(@Field("email") email: String): Observable<Response<BaseResponse<Any>>>

    @GET("aboutUs")
    fun getAboutUs(): Observable<Response<BaseResponse<String>>>

    @GET("termsAndServices")
    fun getTermsAndServices(): Observable<Response<BaseResponse<String>>>

    @GET("settings")
    fun settings(): Observable<Response<BaseResponse<SettingsModel>>>

    @FormUrlEncoded
    @POST("contactUs")
    fun contactUs(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("message") message: String
    ): Observable<Response<BaseResponse<Any>>>

    /**
     * Logout is a GET with no parameters, so the server identifies the session only from headers
     * added outside this interface.
     */
    @GET("auth/logout")
    fun logout(): Observable<Response<BaseResponse<Any>>>

    /**
     * Calls the same aboutUs path as getAboutUs. As a suspend function returning the body type, it
     * throws on a non-2xx status instead of exposing Response.
     */
    @GET("aboutUs")
    suspend fun getAboutUsTest(): BaseResponse<String>

}
