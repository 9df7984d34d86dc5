/*
 * Email-and-password account operations built on BaseAPIHelper. Each operation has two layers: a
 * raw method that issues the request and reports success, an HTTP error code with its body, or a
 * failure, and a wrapper that maps one status code to a dedicated callback (401 for login, 400 for
 * registration, 404 for password reset) and passes other codes to onUnexpectedError. Login goes
 * through rawLogin, so it also saves the session, while registration and reset only enqueue a
 * request and store nothing.
 */
package com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.helpers;

import android.content.Context;

import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.interfaces.OnLoginResponseListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.interfaces.OnRawResponseListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.interfaces.OnRegisterResponseListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.interfaces.OnResetResponseListener;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.AccountModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.LoginData;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.RegisterModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.api.models.ResetPasswordModel;
import com.almefen.gps.navigation.map.location.route.measurement.libraries.account_sdk.utils.ZendErrors;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailAPI extends BaseAPIHelper {
    private static final String TAG = "SocialAPI";
    private final static String UNEXPECTED_ERROR_MESSAGE = "Unexpected Error";

    /**
     * listener must not be null, since every branch calls it. The raw failure codes 0 and -1 from
     * rawLogin are both flattened to -1 here, so callers can't tell an I/O error from an upload
     * failure.
     */
    public static void loginWithEmail(Context context, String email, String password, final OnLoginResponseListener listener) {
        rawLoginWithEmail(context, email, password, new OnRawResponseListener<AccountModel>() {
            @Override
            public void onSuccess(AccountModel model) {
                listener.onSuccess(model);
            }

            @Override
            public void onError(int responseCode, String body) {
                // Only 401 is treated as bad credentials; for example a 400 or 500 goes to
                // onUnexpectedError with its body.
                if (responseCode == 401) {
                    listener.onBadCreds();
                } else {
                    listener.onUnexpectedError(responseCode, body);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable t) {
                listener.onFailure(-1, t);
            }
        });
    }

    /**
     * Builds the password-grant parameter map, sending the email as "username"; no profile name or
     * picture URL is set on the LoginData.
     */
    public static void rawLoginWithEmail(Context context, String email, String password, OnRawResponseListener<AccountModel> listener) {
        LoginData data = new LoginData();
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("username", email);
        params.put("password", password);
        data.setLoginParams(params);
        rawLogin(context, data, listener);
    }

    /**
     * Unlike rawLogin, this uses enqueue and returns at once. If the error body can't be read,
     * onFailure gets the HTTP status code rather than -1; transport failures get -1.
     */
    public static void rawRegisterWithEmail(Context context, RegisterModel model, final OnRawResponseListener<ResponseBody> listener) {
        BaseAPIHelper.getAuthApi(context).register(model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    try {
                        listener.onError(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();

                        listener.onFailure(response.code(), e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(-1, t);
            }
        });
    }

    /**
     * Same response mapping as rawRegisterWithEmail, aimed at the reset-password endpoint.
     */
    public static void rawResetPassword(Context context, ResetPasswordModel model, final OnRawResponseListener<ResponseBody> listener) {
        BaseAPIHelper.getAuthApi(context).resetPassword(model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    try {
                        listener.onError(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();

                        listener.onFailure(response.code(), e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(-1, t);
            }
        });
    }

    public static void registerWithEmail(Context context, RegisterModel model, final OnRegisterResponseListener listener) {
        rawRegisterWithEmail(context, model, new OnRawResponseListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                listener.onSuccess(model);
            }

            @Override
            public void onError(int responseCode, String body) {
                // A 400 body is parsed by ZendErrors for onInvalidData; if parsing throws
                // JSONException, the 400 is reported through onFailure with that exception
                // instead.
                if (responseCode == 400) {
                    try {
                        listener.onInvalidData(ZendErrors.parse(body));
                    } catch (JSONException e) {
                        e.printStackTrace();

                        listener.onFailure(responseCode, e);
                    }

                } else {
                    listener.onUnexpectedError(responseCode, body);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable t) {
                // Unlike loginWithEmail, the raw code is passed through: -1 for transport failure,
                // or the HTTP status when the error body couldn't be read.
                listener.onFailure(responseCode, t);
            }
        });
    }

    public static void resetPassword(Context context, ResetPasswordModel model, final OnResetResponseListener listener) {
        rawResetPassword(context, model, new OnRawResponseListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                listener.onSuccess(model);
            }

            @Override
            public void onError(int responseCode, String body) {
                // A 404 is reported as an unknown email; every other non-2xx code goes to
                // onUnexpectedError with its body.
                if (responseCode == 404) {
                    listener.onEmailNotFound();
                } else {
                    listener.onUnexpectedError(responseCode, body);
                }
            }

            @Override
            public void onFailure(int responseCode, Throwable t) {
                // Passes the raw code through unchanged, the same as registerWithEmail.
                listener.onFailure(responseCode, t);
            }
        });
    }
}
