/*
 * Android application class that starts push notifications, crash reporting, Firebase and the
 * Facebook SDK when the process starts. It also gives static access to the instance, the
 * application context and a flag for whether an activity is in the foreground. The constructor
 * stores the instance before onCreate runs, but getContext returns null until onCreate has run.
 * Activities call activityResumed and activityPaused so that isActivityVisible reflects them;
 * LanguageCategory calls activityPaused from onPause.
 */
package com.solletor.komediruleti;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.firebase.client.Firebase;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.solletor.komediruleti.presentation.notification.MyNotificationReceivedHandler;
import com.solletor.komediruleti.util.PreferencesManager;
import com.solletor.komediruleti.util.TagManager;
import com.solletor.videoapp.R;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class VideoApp extends Application  {

    private TagManager mTagManager;
    protected static VideoApp instancia;
    private static Context context;
    /**
     * Shared by all activities through the static helpers below, and false until some activity
     * calls activityResumed.
     */
    private static boolean activityVisible=false;
    public static Context getContext() {
        return context;
    }
    public VideoApp(){
        instancia=this;
    }

    public static VideoApp getInstance(){
        return instancia;
    }

    @Override
    public void onCreate() {
        mTagManager = TagManager.getInstance(this);
        context = getApplicationContext();
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationHandler(this))
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler()).init();
        OneSignal.getTags(new TagsHandler());
        Fabric.with(this, new Crashlytics());
        super.onCreate();
        Firebase.setAndroidContext(this);
        FacebookSdk.sdkInitialize(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the extra dex files are in place when the SDKs there are
        // initialized.
        MultiDex.install(this);
    }
    /**
     * Handles when user opens a Push Notification
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        private final Application application;

        public NotificationHandler(Application application) {
            this.application = application;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                // Only a tap on the notification action with id "id0" does anything. It sets the
                // open-from-rate preference and opens the market URL formed by putting the package
                // name into the string resource. A null action or actionID makes this call throw,
                // and the catch below logs it, so nothing opens.
                if (result.action.actionID.equals("id0")) {
                    PreferencesManager.getInstance(application).setOpenFromRate(true);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(application.getString(R.string.appirator_market_url), application.getPackageName())));
                    // Needed because startActivity is called on the Application, not on an
                    // activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(i);
                }
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    class TagsHandler implements OneSignal.GetTagsHandler {

        @Override
        public void tagsAvailable(JSONObject tags) {
            // A device with no tags, whether null or empty, gets the tag broadcast=yes; a device
            // that already has any tag is left unchanged.
            if (tags == null || tags.length() == 0) {
                OneSignal.sendTag("broadcast", "yes");
            }
        }
    }
    public TagManager getTagManager() {
        return mTagManager;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }
    public static void activityPaused() {
        activityVisible = false;
    }
}
