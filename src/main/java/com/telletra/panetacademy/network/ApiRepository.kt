/*
 * Wraps each ApiService endpoint in one method that reports progress and outcome to a
 * BaseDataRequestCallback and publishes the payload into a MutableLiveData the caller supplies.
 * Every method runs the same sequence: it calls onLoading, subscribes with the request on
 * Schedulers.io() and delivery on AppSchedulers.mainThread(), then handles the response in onNext.
 * There it either stores the body's data or first message and calls onSuccess, or reads the error
 * body as an ErrorModel and calls onError. Failures with no HTTP response go to onError with 500
 * or to onNoInternet, depending on NetworkUtils. The repository keeps no state beyond its
 * constructor arguments; callers own the callback and the LiveData.
 */
package com.telletra.panetacademy.network

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.dnet.eom.base.BaseResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telletra.panetacademy.base.BaseDataRequestCallback
import com.telletra.panetacademy.base.ErrorModel
import com.telletra.panetacademy.data.model.SettingsModel
import com.telletra.panetacademy.data.model.User
import com.telletra.panetacademy.data.model.UserToken
import com.telletra.panetacademy.data.model.courses_model.CoursesModel
import com.telletra.panetacademy.data.model.lectures_details_model.LecturesDetailsModel
import com.telletra.panetacademy.data.model.lectures_model.LecturesModel
import com.telletra.panetacademy.data.model.register_detials.RegisterDetailsModel
import com.telletra.panetacademy.data.model.result_courses_model.Course
import com.telletra.panetacademy.data.model.result_courses_model.ResultCoursesModel
import utils.NetworkUtils
import logging.AppLog
import retrofit2.Response
import rx.schedulers.Schedulers
import subscribers.ResponseSubscriber
import schedulers.AppSchedulers

@Keep
class ApiRepository(private val context: Context, private val apiService: ApiService) {
    /**
     * Sends the four contact fields. On success the LiveData receives the first entry of the
     * response's message list rather than data, because the payload type is Any.
     */
    fun contactUs(
        callback: BaseDataRequestCallback,
        liveData: MutableLiveData<String>,
        name: String,
        email: String,
        phone_number: String,
        message: String
    ) {
        // onLoading runs before the subscription starts, so the caller's loading state is already
        // set when onNext or onError arrives.
        callback.onLoading()
        // subscribeOn moves the network call onto RxJava's io pool. observeOn hands onNext and
        // onError to AppSchedulers.mainThread(). The LiveData.value assignments below rely on that
        // scheduler being the main thread, because LiveData only accepts value on the main thread.
        apiService.contactUs(name, email,phone_number,message).subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<Any>>>() {
                // Only failures with no HTTP response reach here, such as connection or conversion
                // exceptions. Because the stream emits the whole Response, HTTP error statuses
                // arrive in onNext instead.
                override fun onError(e: Throwable) {
                    // With a connection the failure is reported as a server error
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                // Retrofit fills body() only for successful responses that carry content. A null
                // body therefore means a non-2xx status or an empty successful reply, and both
                // take the error-body path.
                override fun onNext(response: Response<BaseResponse<Any>>) {
                    // The log line contains the raw Response and every submitted field, including
                    // the email and phone number.
                    AppLog.get()
                        .log("API -> contactUs $response --> $name --- $email --- $phone_number -- $message")
                    if (response.body() != null) {
                        // message?.get(0) gives null when the body has no message list; the
                        // LiveData then holds null and onSuccess still fires. The value is set
                        // before onSuccess, so a callback that reads the LiveData sees the new
                        // message.
                        liveData.value = response.body()?.message?.get(0)
                        callback.onSuccess()
                    } else {
                        // If the error body is missing or is not valid ErrorModel JSON, the catch
                        // reports onError with the HTTP code and reason phrase, so the caller
                        // leaves the loading state.
                        try {
                            // string() reads the OkHttp error body to the end and closes it, so
                            // the error body can be read only once per response.
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                // The anonymous TypeToken subclass captures ErrorModel as the
                                // target Type that Gson needs.
                                val type = object : TypeToken<ErrorModel>() {}.type
                                // If Gson returns null, assigning it to the non-null ErrorModel
                                // type throws, and the catch below turns that into onError.
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // For example, a 422 whose parsed message holds two entries
                                // reports onError(422, first entry). A null or empty message list
                                // falls back to the HTTP reason phrase from response.message().
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            // The same code and reason phrase are reported whether the failure
                            // came from reading the body or from parsing it.
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                // Left empty because onNext and onError already report every outcome to the
                // callback.
                override fun onCompleted() {
                }
            })
    }


    /**
     * Requests a password reset for username. Like contactUs, success publishes the server's first
     * message string and not a data payload.
     */
    fun forgetPassword(
        callback: BaseDataRequestCallback,
        liveData: MutableLiveData<String>,
        username: String,
    ) {
        // Any earlier LiveData value stays in place while loading; only a successful response
        // replaces it.
        callback.onLoading()
        apiService.forgetPassword(username).subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<Any>>>() {
                override fun onError(e: Throwable) {
                    // A failure is classified by connectivity at the moment it arrives. When a
                    // connection exists the caller gets code 500 with a null message, so no server
                    // text is available; otherwise onNoInternet is called.
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                // Here the username is logged alongside the response.
                override fun onNext(response: Response<BaseResponse<Any>>) {
                    AppLog.get()
                        .log("API -> forgetPassword $response --> $username")
                    if (response.body() != null) {
                        // The !! relies on the check above. Retrofit's body() returns the same
                        // stored object on each call, so it cannot turn null between the two
                        // calls.
                        liveData.value = response.body()!!.message?.get(0)
                        callback.onSuccess()
                    } else {
                        try {
                            // A missing error body throws here and is caught below, which reports
                            // onError with the reason phrase.
                            val jsonObject = response.errorBody()!!.string()
                            // ErrorModel parsing is repeated in every method; a change to its
                            // handling has to be applied to each copy.
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            // response.message() is the status line's reason phrase, so this
                            // message comes from the HTTP layer and not from the server's JSON.
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                // Nothing is cleaned up on completion; the subscription is not stored anywhere in
                // this class.
                override fun onCompleted() {
                }
            })
    }

    /**
     * Fetches the about-us text with no arguments. The payload type is BaseResponse<String>, so
     * the LiveData takes data directly instead of a message entry.
     */
    fun getAboutUs(callback: BaseDataRequestCallback,liveData: MutableLiveData<String>){

        callback.onLoading()
        // The chain matches every other method except for the endpoint and payload type.
        apiService.getAboutUs().subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<String>>>() {
                // As elsewhere, a connectivity check made at failure time decides between a 500
                // error and onNoInternet.
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<String>>) {
                    AppLog.get()
                        .log("API -> getAboutUs $response -->")
                    if (response.body() != null) {
                        // data may be null even when the body is present; observers then receive
                        // null while onSuccess still runs.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            // A successful status never reaches this branch unless its body was
                            // empty, so this path is mainly taken for 4xx and 5xx replies.
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // A 404 whose parsed error has an empty message list reports
                                // onError(404, reason phrase).
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }

            })

    }

    /**
     * Loads a LecturesModel for the given lectures_id via apiService.getCoursesDetails and passes
     * the id through unchanged.
     */
    fun getCoursesDetails(callback: BaseDataRequestCallback,liveData: MutableLiveData<LecturesModel>
                          , lectures_id: Int
    ){

        callback.onLoading()
        // The Int id is handed to ApiService as is; no range or sign check is made here, so an
        // invalid id is left to the server's error response.
        apiService.getCoursesDetails(lectures_id).subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<LecturesModel>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)

                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<LecturesModel>>) {
                    AppLog.get()
                        .log("API -> getCoursesDetails $response")
                    if (response.body() != null) {
                        // data is assigned as is, replacing any LecturesModel previously held by
                        // this LiveData.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            // A null error body makes !! throw, and the catch below reports
                            // onError with the status code.
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // Only the first error message is shown; any further entries in
                                // the list are dropped.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                // Completion needs no handling, since the single Response emission already
                // produced the callback.
                override fun onCompleted() {
                }

            })

    }

    /**
     * Publishes the Course list returned for an instructor id. An empty list from the server is
     * published as is and still counts as success.
     */
    fun getCoursesFromUsingInstructor(callback: BaseDataRequestCallback,liveData: MutableLiveData<List<Course>>, id: Int
    ) {

        callback.onLoading()
        // Request execution happens on the io pool, and result delivery goes to the scheduler from
        // AppSchedulers.mainThread(), as in every method here.
        apiService.getCoursesFromUsingInstructor(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<List<Course>>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                // The response type here is a bare List<Course> inside BaseResponse, not a paged
                // wrapper such as ResultCoursesModel.
                override fun onNext(response: Response<BaseResponse<List<Course>>>) {
                    AppLog.get()
                        .log("API -> getCoursesFromUsingInstructor $response")
                    if (response.body() != null) {
                        // The list object from Gson goes straight into the LiveData. Observers
                        // share that instance with no copy made here.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    // For example, a 400 with a parsed error message list
                                    // containing one entry reports onError(400, that entry).
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Same as the instructor variant but keyed by topic id. If one LiveData is shared between the
     * two, whichever response arrives last overwrites the other.
     */
    fun getCoursesFromUsingTopic(callback: BaseDataRequestCallback,liveData: MutableLiveData<List<Course>>, id: Int
    ){

        callback.onLoading()
        // Two quick calls are not cancelled or ordered against each other; each one runs to
        // completion and writes its own result.
        apiService.getCoursesFromUsingTopic(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<List<Course>>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<List<Course>>>) {
                    AppLog.get()
                        .log("API -> getCoursesFromUsingTopic $response")
                    if (response.body() != null) {
                        // data is published even when the list is empty, so observers must handle
                        // an empty result themselves.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // A message list that is present but empty falls through to the
                                // reason phrase instead of an index error.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Fetches the CoursesModel used for filtering, with no arguments. Each call replaces the
     * LiveData value.
     */
    fun getFilterCourses(callback: BaseDataRequestCallback,liveData: MutableLiveData<CoursesModel>){


        callback.onLoading()
        // The request has no parameters, so repeated calls send identical requests.
        apiService.getFilterCourses()
            .subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<CoursesModel>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<CoursesModel>>) {
                    AppLog.get()
                        .log("API -> getFilterCourses $response")
                    if (response.body() != null) {
                        // A successful body with null data still sets the LiveData to null and
                        // calls onSuccess.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // When the error JSON parses but its message is null, onError
                                // receives the HTTP code and reason phrase.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Requests details for one lecture within one course. courseId and lecturesId are passed in
     * that order to apiService.getLectureDetails.
     */
    fun getLectureDetails(callback: BaseDataRequestCallback,liveData: MutableLiveData<LecturesDetailsModel>, courseId: Int, lecturesId: Int ){

        callback.onLoading()
        // Both ids are positional Ints of the same type, so swapping them would compile and
        // silently request the wrong lecture.
        apiService.getLectureDetails(courseId, lecturesId)
            .subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<LecturesDetailsModel>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<LecturesDetailsModel>>) {
                    AppLog.get()
                        .log("API -> getLectureDetails $response")
                    if (response.body() != null) {
                        // The LecturesDetailsModel from data is stored before onSuccess, so an
                        // observer of the LiveData and the callback see a consistent state.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        // As in every method here, a parse failure still reports onError, with
                        // the HTTP code and reason phrase.
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            // Here the stack trace is printed before onError, the reverse of the
                            // other methods; the values reported are the same.
                            e.printStackTrace()
                            callback.onError(response.code(), response.message());
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Loads the RegisterDetailsModel and takes no request arguments.
     */
    fun getRegisterDetails(callback: BaseDataRequestCallback,liveData: MutableLiveData<RegisterDetailsModel>){

        callback.onLoading()
        // Like every method here, the returned Subscription is not kept, so the request runs until
        // it emits or fails.
        apiService.getRegisterDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<RegisterDetailsModel>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)

                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<RegisterDetailsModel>>) {
                    AppLog.get()
                        .log("API -> getRegisterDetails $response -->")
                    if (response.body() != null) {
                        // The RegisterDetailsModel in data is published as is; null data gives a
                        // null LiveData value alongside onSuccess.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                // If the error body is not valid ErrorModel JSON, Gson throws and
                                // the catch reports the status code with the reason phrase.
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }

            })
    }

    /**
     * Forwards searchType, category_id, subCategory_id and no_of_page unchanged and in that order.
     * Each call replaces the LiveData with one page, so asking for page 2 after page 1 leaves only
     * page 2 in the LiveData.
     */
    fun getResultCoursesModel(callback: BaseDataRequestCallback,liveData: MutableLiveData<ResultCoursesModel>, searchType: Int, category_id: Int, subCategory_id: Int, no_of_page: Int ){

        callback.onLoading()
        // All four arguments are positional Ints, so their order in the call must match
        // ApiService.getResultCoursesModel exactly.
        apiService.getResultCoursesModel(searchType, category_id, subCategory_id, no_of_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<ResultCoursesModel>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<ResultCoursesModel>>) {
                    AppLog.get()
                        .log("API -> getResultCoursesModel $response")
                    if (response.body() != null) {
                        // Observers receive the whole ResultCoursesModel for the requested page,
                        // including whatever paging fields it carries.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // A 500 from the server with a parsed message reports that
                                // message. A transport failure instead reports 500 with null, so
                                // callers can tell the two apart only by whether the message is
                                // null.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }

            })
    }

    /**
     * Same shape as getAboutUs: a BaseResponse<String> whose data is published as the terms text.
     */
    fun getTermsAndServices(callback: BaseDataRequestCallback,liveData: MutableLiveData<String>){

        callback.onLoading()
        // No arguments are sent; the response is handled as in the other String endpoints.
        apiService.getTermsAndServices().subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<String>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<String>>) {
                    AppLog.get()
                        .log("API -> getAboutUs $response -->")
                    if (response.body() != null) {
                        // Only data is used here; any message list in the body is ignored on
                        // success.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // The first entry of the parsed message list becomes the error
                                // text passed to the caller.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }

            })

    }

    /**
     * Fetches a User with no arguments; no identifying value is sent from this method.
     */
    fun getUser(callback: BaseDataRequestCallback,liveData: MutableLiveData<User> ){

        callback.onLoading()
        // The chain is otherwise the standard one, with User as the payload type.
        apiService.getUser().subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<User>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)

                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<User>>) {
                    AppLog.get()
                        .log("API -> getUser $response -->")
                    if (response.body() != null) {
                        // The User from data replaces the LiveData value; updateProfile can write
                        // the same type into a LiveData the caller chooses to share.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // Failures while reading or parsing the error body never escape
                                // onNext, because the catch reports them as onError.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Sends username, password and deviceId and publishes the returned UserToken. Nothing in this
     * class stores the token; that is left to whoever observes the LiveData.
     */
    fun login(callback: BaseDataRequestCallback,liveData: MutableLiveData<UserToken>, username: String, password: String, deviceId: String){

        callback.onLoading()
        // All three credentials are passed positionally in the order ApiService.login declares.
        apiService.login(username, password, deviceId).subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<UserToken>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)

                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<UserToken>>) {
                    // Only the username is written to the log; the password and deviceId are not.
                    AppLog.get()
                        .log("API -> login $response --> $username")
                    if (response.body() != null) {
                        // The token is published before onSuccess, so a success handler can read
                        // it from the LiveData at once.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // For example, a 401 whose parsed error has the message entries
                                // "A" and "B" reports onError(401, "A").
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Takes no input. Success publishes the server's first message, not data, since the body type
     * is BaseResponse<Any>.
     */
    fun logout(callback: BaseDataRequestCallback,liveData: MutableLiveData<String>){

        callback.onLoading()
        // The request carries no parameters from this method.
        apiService.logout().subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<Any>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)

                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<Any>>) {
                    AppLog.get()
                        .log("API -> logout $response -->")
                    if (response.body() != null) {
                        // message?.get(0) yields null when the body has no message list, and
                        // onSuccess still follows.
                        liveData.value = response.body()?.message?.get(0)
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // Non-2xx logout replies report the server's first message when
                                // one can be parsed.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message());
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })

    }

    /**
     * Loads the SettingsModel and publishes its data.
     */
    fun settings(callback: BaseDataRequestCallback,liveData: MutableLiveData<SettingsModel>){
        callback.onLoading()
        // The request runs on the io pool, with results delivered through
        // AppSchedulers.mainThread() as elsewhere.
        apiService.settings().subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<SettingsModel>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)

                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<SettingsModel>>) {
                    AppLog.get()
                        .log("API -> settings $response -->")
                    if (response.body() != null) {
                        // Null data is published as null and is not treated as an error.
                        liveData.value = response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // Without a usable parsed message, the caller receives the HTTP
                                // reason phrase.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }

            })

    }

    /**
     * Forwards nine registration fields in declaration order. The call to ApiService.signUp is
     * positional, so the parameter order of both must stay aligned.
     */
    fun signUp(callback: BaseDataRequestCallback,liveData: MutableLiveData<String>, first_name: String, last_name: String, phone_number: String
               ,email: String, date_of_birth: String, city_id: Int, area_id: Int,  gender: Int, role_id: Int){
        callback.onLoading()
        // city_id, area_id, gender and role_id are all Int, so a reordering among them would
        // compile and send the wrong values.
        apiService.signUp(first_name, last_name,phone_number,email,date_of_birth,city_id,area_id,gender,role_id).subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<Any>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<Any>>) {
                    // The log line records every submitted field, including the email, phone
                    // number and date of birth.
                    AppLog.get()
                        .log("API -> signUp $response --> $first_name  ---> $last_name ---> $phone_number ---> " +
                                "$email ---> $date_of_birth ---> $city_id ---> $area_id ---> $gender ---> $role_id")

                    if (response.body() != null) {
                        // As with contactUs and logout, the result is the first message entry
                        // because the payload type is Any.
                        liveData.value =  response.body()?.message?.get(0)
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // Registration errors from the server arrive here as a non-2xx
                                // status; the first parsed message is passed on.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Takes the same nine fields as signUp but publishes the updated User from data rather than a
     * message.
     */
    fun updateProfile(callback: BaseDataRequestCallback,liveData: MutableLiveData<User>, first_name: String, last_name: String, phone_number: String
                      , email: String, date_of_birth: String, city_id: Int, area_id: Int, gender: Int, role_id: Int){

        callback.onLoading()
        // The argument order matches signUp's, and it must also match ApiService.updateProfile's
        // parameter order.
        apiService.updateProfile(first_name, last_name,phone_number,email,date_of_birth,city_id,area_id,gender,role_id).subscribeOn(Schedulers.io())
            .observeOn(AppSchedulers.mainThread()).subscribe(object :
                ResponseSubscriber<Response<BaseResponse<User>>>() {
                override fun onError(e: Throwable) {
                    if (NetworkUtils.isConnected(context))
                        callback.onError(500, null)
                    else
                        callback.onNoInternet()
                }

                override fun onNext(response: Response<BaseResponse<User>>) {
                    // This logs the same field set as signUp, with the updateProfile tag.
                    AppLog.get()
                        .log("API -> updateProfile $response --> $first_name  ---> $last_name ---> $phone_number ---> " +
                                "$email ---> $date_of_birth ---> $city_id ---> $area_id ---> $gender ---> $role_id")

                    if (response.body() != null) {
                        // The returned User replaces the LiveData value before onSuccess runs.
                        liveData.value =  response.body()!!.data
                        callback.onSuccess()
                    } else {
                        try {
                            val jsonObject = response.errorBody()!!.string()
                            if (null != jsonObject) {
                                val type = object : TypeToken<ErrorModel>() {}.type
                                val errorModel: ErrorModel = Gson().fromJson(jsonObject, type)
                                // A failed update leaves the LiveData unchanged, because only the
                                // success branch writes to it.
                                if (errorModel.message != null && errorModel.message!!.isNotEmpty()) {
                                    callback.onError(response.code(), errorModel.message!![0])
                                } else
                                    callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception) {
                            callback.onError(response.code(), response.message())
                            e.printStackTrace()
                        }
                    }
                }

                // Empty as in every method, since the single Response emission already triggered
                // the callback.
                override fun onCompleted() {
                }
            })

    }
}
