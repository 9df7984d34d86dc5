/*
 * Connects an activity to the Facebook SDK to like or share a page and to send text through
 * Messenger. Construction initializes the SDK, registers this object for lifecycle events of every
 * activity in the application and builds callbacks that only log results. The like and share
 * dialogs register their callbacks with the one mCallbackManager, so results reach those callbacks
 * only when the host forwards its activity results through onActivityResult. The registration is
 * dropped when the activity passed to the constructor is destroyed.
 */
package com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.social

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.share.Sharer
import com.facebook.share.internal.LikeContent
import com.facebook.share.internal.LikeDialog
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.AppInviteDialog
import com.facebook.share.widget.LikeView
import com.facebook.share.widget.ShareDialog
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.Conf
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.Const
import com.almefen.gps.navigation.map.location.route.measurement.ratemeplease.utils.isPackageExists

class FacebookProcessor(activity: Activity) : Application.ActivityLifecycleCallbacks {

    val TAG = "FacebookProcessor"
    internal var activity = activity
    /**
     * One manager serves both dialogs, and it does nothing until onActivityResult feeds it.
     */
    var mCallbackManager: CallbackManager = CallbackManager.Factory.create()

    internal var appinviteCallback: FacebookCallback<AppInviteDialog.Result>
    internal var shareCallback: FacebookCallback<Sharer.Result>
    internal var likeCallback: FacebookCallback<LikeDialog.Result>

    init {
        // The SDK is initialized before any dialog can be created from this object.
        FacebookSdk.sdkInitialize(activity.applicationContext)
        // Registered on the Application, not the activity, so the Application keeps a reference to
        // this object until onActivityDestroyed removes it.
        activity.application.registerActivityLifecycleCallbacks(this)

        appinviteCallback = object : FacebookCallback<AppInviteDialog.Result> {
            override fun onSuccess(result: AppInviteDialog.Result?) {
                if (result != null) {
                    Log.i(TAG, result.data.toString())
                }
            }

            override fun onCancel() {
                Log.i(TAG, "onCancel")
            }

            override fun onError(error: FacebookException?) {
                if (error != null) {
                    Log.i(TAG, error.toString())
                }
            }
        }

        shareCallback = object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result?) {
                if (result != null) {
                    Log.i(TAG, "LIKE onSuccess" + result.toString())
                }
            }

            override fun onCancel() {
                Log.i(TAG, "onCancel")
            }

            override fun onError(error: FacebookException?) {
                if (error != null) {
                    Log.i(TAG, "LIKE onError" + error.toString())
                }
            }
        }


        // This callback only logs, and nothing is reported back to the caller of showLikeDialog.
        likeCallback = object : FacebookCallback<LikeDialog.Result> {
            override fun onSuccess(result: LikeDialog.Result?) {
                if (result != null) {
                    Log.i(TAG, "LIKE onSuccess" + result.toString())
                }
            }

            override fun onCancel() {
                Log.i(TAG, "LIKE onCancel")
            }

            override fun onError(error: FacebookException?) {
                if (error != null) {
                    Log.i(TAG, "LIKE onError" + error.toString())
                }
            }
        }


    }

    /**
     * The !! throws a NullPointerException if the platform passes a null activity.
     */
    override fun onActivityPaused(activity: Activity?) {
        // Pausing and resuming are reported with the SDK application id, for
        // every activity.
        AppEventsLogger.deactivateApp(activity!!, FacebookSdk.getApplicationId())
    }

    override fun onActivityResumed(activity: Activity?) {
        AppEventsLogger.activateApp(activity!!, FacebookSdk.getApplicationId())
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity?) {
        // The activities are compared by reference to the constructor's activity, so when other
        // activities are destroyed the registration stays in place.
        if (activity == this.activity) this.activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityStopped(activity: Activity?) {}

    override fun onActivityStarted(activity: Activity?) {}


    /**
     * Must be called from the host activity's onActivityResult with the same arguments, or like
     * and share outcomes never reach likeCallback or shareCallback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends the text only when the package in Const.MESSENGER_PACKAGE_NAME is installed; otherwise
     * a short toast says so and no intent is started.
     */
    @SuppressLint("WrongConstant")
    fun sendMessage(textMessage: String) {
        // SEND MESSAGE

        if (activity.isPackageExists(Const.MESSENGER_PACKAGE_NAME)) {

            val msgIntent = Intent()
            with(msgIntent) {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, textMessage)
                type = "text/plain"
                // Setting the package limits the intent to that package, so no other app can
                // receive it.
                `package` = Const.MESSENGER_PACKAGE_NAME

            }

            activity.startActivity(msgIntent)
        }else {
            Toast.makeText(activity, "Facebook Messenger isn't installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * @param pageId Facebook page id
     */
    fun showLikeDialog(pageId: String) {

        // The callback is registered before the availability check, so it is in place however the
        // dialog opens.
        val likeDialog = LikeDialog(activity)
        likeDialog.registerCallback(mCallbackManager, likeCallback)

        // If neither the native dialog nor the web fallback is available, the method returns
        // without showing anything or telling the caller.
        if (LikeDialog.canShowNativeDialog() || LikeDialog.canShowWebFallback()) {

            // The object id is Const.FACEBOOK_BASE with pageId appended as given, and its object
            // type is set to page.
            likeDialog.show(
                LikeContent.Builder()
                .setObjectId(Const.FACEBOOK_BASE + pageId)
                .setObjectType(LikeView.ObjectType.PAGE.toString())
                .build()
            )
        }

    }

    /**
     * @param pageId Facebook page id
     */
    fun showShareDialog(pageId: String, title: String?, imageUrl: String?,
                        description: String?) {

        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(mCallbackManager, shareCallback)

        // The link is always the page, while the title, image and description are set only when
        // non-null, so a call with all three null shares just the link.
        with(ShareLinkContent.Builder()) {
            setContentUrl(Uri.parse(Const.FACEBOOK_BASE + pageId))

            if (title != null) setContentTitle(title)
            if (imageUrl != null) setImageUrl(Uri.parse(imageUrl))
            if (description != null) setContentDescription(description)

            val shareContentBuilt = build()


            // The dialog is shown only after canShow confirms this content; otherwise nothing
            // is shown.
            if (shareDialog.canShow(shareContentBuilt))
                // AUTOMATIC leaves the choice between the native app and the web dialog to the
                // SDK.
                shareDialog.show(
                    shareContentBuilt,
                    ShareDialog.Mode.AUTOMATIC
                )
        }
    }



}
