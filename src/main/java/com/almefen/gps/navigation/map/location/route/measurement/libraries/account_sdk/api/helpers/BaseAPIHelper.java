/*
 * Wraps the account service's Retrofit interfaces in static helpers, building each API proxy from
 * the app or auth Retrofit instance that ApiHandler supplies. Profile reads and writes come in an
 * enqueue (callback) form and an execute (blocking) form. rawLogin chains these on a background
 * thread: it logs in, saves the returned tokens as the session, fetches the profile, optionally
 * uploads a profile picture and writes its URL into the profile, then posts a logged-in event and
 * reports to the listener. EmailAPI builds the login parameters and delegates here.
 */
package com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.PrettyPrinter;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.ApiHandler;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.account_manager.AccountUtils;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.account_manager.AuthPreferences;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.AccountAuthApi;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.AccountUserApi;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.interfaces.OnRawResponseListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.AccountModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.LoginData;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.ProfileInfoModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.SessionModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.events.AccountEvents;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.upload_api.UploadClient;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.upload_api.callbacks.UploadListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.upload_api.models.UploadModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;

public class BaseAPIHelper {
    private static final String TAG = BaseAPIHelper.class.getSimpleName();

    /**
     * Profile endpoints come from the app Retrofit and login/refresh endpoints from the auth
     * Retrofit; each call creates a new proxy instead of caching one.
     */
    protected static AccountUserApi getUserApi(Context context) {
        return ApiHandler.getAppRetrofit(context).create(AccountUserApi.class);
    }

    protected static AccountAuthApi getAuthApi(Context context) {
        return ApiHandler.getAuthRetrofit(context).create(AccountAuthApi.class);
    }

    /**
     * The callback receives the raw Response, so HTTP error statuses arrive in onResponse and only
     * transport or conversion errors reach onFailure.
     */
    public static void getProfileInfo(Context context, Callback<ProfileInfoModel> callback) {
        BaseAPIHelper.getUserApi(context).getProfileInfo().enqueue(callback);
    }

    /**
     * Blocks the calling thread and throws IOException on network failure, so it must not run on
     * the Android main thread; rawLogin calls it only from its worker threads.
     */
    public static Response<ProfileInfoModel> getProfileInfoSync(Context context) throws IOException {
        return BaseAPIHelper.getUserApi(context).getProfileInfo().execute();
    }

    /**
     * Runs the whole login sequence on a new thread, so it returns at once and the listener is
     * called later from a background thread. A non-2xx login reaches onError with the HTTP code
     * and error body. onFailure gets 0 for an IOException thrown in this thread's try block, and
     * -1 when the error body can't be read or the picture upload fails.
     */
    public static void rawLogin(final Context context, final LoginData data, OnRawResponseListener<AccountModel> listener) {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    // execute() is used rather than enqueue because every later step depends on
                    // this response, and the chain already runs off the main thread.
                    Response<AccountModel> response = getAuthApi(context).login(data.getLoginParams()).execute();
                    if (response.isSuccessful()) {
                        Log.d(TAG, "onSuccess: " + response.code() + PrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR + response.body().toString());
                        Log.d(TAG, "run: " + response.headers().toString());

                        // The session copies the token data from the response, with expiresIn
                        // stored as a String and refreshedAt as the current wall-clock millis.
                        // grant_type is read back from the request parameters, for example
                        // "password" for email login.
                        AccountModel model = response.body();
                        SessionModel session = new SessionModel();
                        session.setAccessToken(model.getAccessToken());
                        session.setExpiresIn(String.valueOf(model.getExpiresIn()));
                        session.setRefreshedAt(System.currentTimeMillis());
                        session.setRefreshToken(model.getRefreshToken());
                        session.setGrantType((String)data.getLoginParams().get("grant_type"));
                        session.setProfileName(data.getProfileName());

                        // The password is kept only for grants that sent one; other grant types
                        // leave it unset in the session.
                        if (data.getLoginParams().containsKey("password")) {
                            session.setPassword((String) data.getLoginParams().get("password"));
                        }

                        // The session and token are saved before the profile fetch below, so that
                        // request is issued only after login state is stored.
                        AccountUtils.setSession(context, session);
                        AuthPreferences.setAuthToken(context, model.getAccessToken());

                        // A non-2xx profile response does not stop the login: its body() is then
                        // null and the profile update steps below are skipped.
                        Response<ProfileInfoModel> profileInfoSync = BaseAPIHelper.getProfileInfoSync(context);

                        // With a picture URL, completion is reported from the upload callbacks
                        // rather than from this thread.
                        if (!TextUtils.isEmpty(data.getProfilePictureURL())) {
                            UploadClient.upload(context, data.getProfilePictureURL(), new UploadListener() {
                                @Override
                                public void onSuccess(final UploadModel model) {
                                    // The uploaded URL is stored locally even when the profile
                                    // update below is skipped or fails.
                                    AccountUtils.setData(context, "LastLoginPhotoUrl", model.getUrl());

                                    (new Thread(new Runnable() {
                                        public void run() {
                                            if (profileInfoSync.body() != null) {
                                                profileInfoSync.body().setPhoto(model.getUrl());

                                                try {
                                                    // An IOException from the profile save is only
                                                    // printed; the logged-in event and onSuccess still
                                                    // follow.
                                                    BaseAPIHelper.setProfileInfoSync(context, profileInfoSync.body());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            EventBus.getDefault().post(new AccountEvents.OnLoggedIn());
                                            if (listener != null) {
                                                listener.onSuccess(response.body());
                                            }
                                        }
                                    })).start();
                                }

                                @Override
                                public void onError(String error) {
                                    // An upload error still counts as a successful login: the
                                    // listener gets the account, but no profile update runs and no
                                    // OnLoggedIn event is posted.
                                    Log.d(TAG, "onUnexpectedError() called with: error = [" + error + "]");
                                    if (listener != null) {
                                        listener.onSuccess(response.body());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    // Upload failure is reported as a login failure with code -1,
                                    // although the session and token were already saved above.
                                    if (listener != null) {
                                        listener.onFailure(-1, t);
                                    }
                                }
                            });
                        } else {
                            // Without a picture the fetched profile is written back unchanged; an
                            // IOException from this save reaches the outer catch as onFailure(0),
                            // after the session was saved.
                            if (profileInfoSync.body() != null) {
                                BaseAPIHelper.setProfileInfoSync(context, profileInfoSync.body());
                            }
                            EventBus.getDefault().post(new AccountEvents.OnLoggedIn());
                            if (listener != null) {
                                listener.onSuccess(response.body());
                            }
                        }

                    } else {
                        // Nothing is saved on this path; the error body is read once as a string
                        // and passed on with the HTTP status.
                        try {
                            String errorBody = response.errorBody().string();
                            Log.d(TAG, "onUnexpectedError: " + response.code() + PrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR + errorBody);
                            if (listener != null) {
                                listener.onError(response.code(), errorBody);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            listener.onFailure(-1, e);
                        }
                    }

                } catch (IOException e) {
                    // Covers IOExceptions from the login call, the profile fetch and the
                    // no-picture profile save, all reported with code 0.
                    if (listener != null) {
                        listener.onFailure(0, e);
                    }
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * Sends both tokens to the refresh endpoint; nothing is stored here, so the caller must save
     * the new AccountModel from the callback.
     */
    public static void refresh(Context context, String refreshToken, String accessToken, Callback<AccountModel> callback) {
        BaseAPIHelper.getAuthApi(context).refreshToken(refreshToken, accessToken).enqueue(callback);
    }


    public static void setProfileInfo(Context context, ProfileInfoModel model, Callback<ResponseBody> callback) {
        BaseAPIHelper.getUserApi(context).setProfileInfo(model).enqueue(callback);
    }

    /**
     * Blocking counterpart of setProfileInfo; rawLogin uses it to write the uploaded photo URL
     * into the profile.
     */
    public static Response<ResponseBody> setProfileInfoSync(Context context, ProfileInfoModel model) throws IOException {
        return BaseAPIHelper.getUserApi(context).setProfileInfo(model).execute();
    }
}
