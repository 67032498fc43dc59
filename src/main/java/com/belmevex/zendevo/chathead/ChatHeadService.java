/*
 * Runs the floating chat head as a foreground service built on HoverMenuService. It supplies the
 * notification, a themed context and the menu made by HoverMenuFactory, and collapses the hover
 * view once it launches. Commands arrive over EventBus, which is registered in onCreate and
 * unregistered in onDestroy, and are applied on the main thread to the hover view. Static flags
 * and a shared CoroutineHelper let other code see or control the service state. A configuration
 * change restarts the service, and onDestroy lets the search and translate contents clean up.
 */
package com.belmevex.zendevo.chathead;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.activity.home.MainActivity;
import com.belmevex.zendevo.chathead.hover.Content;
import com.belmevex.zendevo.chathead.hover.HoverMenu;
import com.belmevex.zendevo.chathead.hover.HoverView;
import com.belmevex.zendevo.chathead.hover.window.HoverMenuService;
import com.belmevex.zendevo.custom.MyContextWrapper;
import com.belmevex.zendevo.utils.EventSettingsHelper;
import com.belmevex.zendevo.utils_helper.app.Application;
import com.belmevex.zendevo.utils.app.CoroutineHelper;
import com.belmevex.zendevo.utils.app.PrefHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatHeadService extends HoverMenuService {
    private ChatHeadHoverMenu mChatHeadHoverMenu;
    /**
     * Read when back is pressed, to choose between hiding the keyboard and collapsing the chat
     * head.
     */
    public static boolean isKeyBoardShowing = false;

    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isRunning = false;

    /**
     * Static, so one instance is shared across service instances; it is cancelled in onDestroy.
     */
    public static CoroutineHelper coroutineHelper = new CoroutineHelper(null);

    public static void showHoverView() {
        collapsedHoverView();
    }

    /**
     * Acts on the hover view held statically by HoverMenuService, so it needs a running, launched
     * service.
     */
    public static void collapsedHoverView() {
        com.belmevex.zendevo.chathead.hover.HoverView value = getHoverView();
        value.collapse();
    }

    /**
     * startService can throw IllegalStateException, for example under background start limits on
     * Android 8+, or SecurityException; both are swallowed, so on failure the service simply isn't
     * started.
     */
    public static void showQuickSearch(Context context) {
        try {
            context.startService(new Intent(context, ChatHeadService.class));
        } catch (IllegalStateException | SecurityException e) {
        }
    }

    public static void closeQuickSearch(Context context) {
        context.stopService(new Intent(context, ChatHeadService.class));
    }

    @Override
    protected Notification getForegroundNotification() {
        // Notification channels exist only from API 26; creating a channel whose id already exists
        // leaves it in place instead of adding a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // This id must match the one given to the builder below, or the notification has no
            // valid channel on API 26+.
            String CHANNEL_ID = "chat_head_chanel_id";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Quick_Search",
                    NotificationManager.IMPORTANCE_LOW);

            channel.setDescription("Zendevo_Dict_Quick_Search");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            manager.createNotificationChannel(channel);
        }
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The fixed request code 1 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
        // PendingIntent and refresh its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(this, "chat_head_chanel_id")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Zendevo Dict")
                .setContentText(getString(R.string.chat_head_content))
                .build();
    }

    @Override
    protected int getForegroundNotificationId() {
        // Fixed id, so the foreground notification is always the same single entry.
        return 1000;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application.Companion.setClose(true);
        // Registration is what lets onEventBus receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        isRunning = true;
    }

    @Override
    protected Context getContextForHoverMenu() {
        // A service context has no activity theme, so wrapping it in AppTheme gives the menu's
        // views the app's styles.
        return new ContextThemeWrapper(this, R.style.AppTheme);
    }

    @Override
    protected void onHoverMenuLaunched(Intent intent, HoverView hoverView) {
        // The menu has to be set before collapse so the collapsed view has sections to show.
        hoverView.setMenu(createHoverMenu());
        hoverView.collapse();
    }

    private HoverMenu createHoverMenu() {
        // Kept in a field so onDestroy can reach the section contents.
        mChatHeadHoverMenu = new HoverMenuFactory().createChatHeadHoverMenuFromCode(getContextForHoverMenu());
        return mChatHeadHoverMenu;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stops and restarts the service instead of adapting the existing views to the new
        // configuration.
        stopSelf();
        getApplicationContext().startService(new Intent(getApplicationContext(), ChatHeadService.class));
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Null when the hover menu was never launched.
        if (mChatHeadHoverMenu != null) {
            // The factory's insertion order puts search at index 0 and translate at index 1;
            // instanceof is false for null content.
            if (mChatHeadHoverMenu.getSection(0) != null) {
                Content content = mChatHeadHoverMenu.getSection(0).getContent();
                if (content instanceof QuickSearchContent) {
                    ((QuickSearchContent) content).onDestroy();
                }
            }
            HoverMenu.Section section1 = mChatHeadHoverMenu.getSection(1);
            Content content = section1.getContent();
            if (content instanceof QuickTranslateContent) {
                ((QuickTranslateContent) content).onDestroy();
            }
        }
        EventBus.getDefault().unregister(this);
        coroutineHelper.cancel();
        super.onDestroy();
    }

    /**
     * MAIN thread mode keeps every hover view call on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventSettingsHelper eventSettingsHelper) {
        switch (eventSettingsHelper.getStateChange()) {
            case EXPAND_QUICK_SEARCH:
                getHoverView().expand();
                break;
            case COLLAPSE_QUICK_SEARCH:
                getHoverView().collapse();
                break;
            case CLOSE_QUICK_SEARCH:
                getHoverView().close();
                break;
            case STOP_SERVICE:
                // The view is closed before the service stops.
                getHoverView().close();
                stopSelf();
                break;
            case ON_BACK_QUICK_SEARCH_PRESSED:
                // Back first dismisses the keyboard, then collapses the chat head
                if (isKeyBoardShowing) {
                    InputMethodManager imm =
                            (InputMethodManager) getContextForHoverMenu().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard by using the hover view's window token.
                    imm.hideSoftInputFromWindow(getHoverView().getWindowToken(), 0);
                } else {
                    getHoverView().collapse();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the language stored under PREF_ZENDEVO, so resources this
        // service loads, such as the notification text, come through that wrapped context.
        PrefHelper preferenceHelper = new PrefHelper(base, "PREF_ZENDEVO");
        super.attachBaseContext(MyContextWrapper.wrap(base, preferenceHelper.getDBLanguage()));
    }
}
