package kr.cysavik.photoping.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the app the way Android does (the launcher activity, with the stub server answering),
 * and drives the main looper and the background tasks until the app settles.
 */
public final class AppTestSupport {

    private static ScheduledThreadPoolExecutor background;

    private AppTestSupport() {
    }

    /** Starts the stub server (once per JVM) and seeds its state anew; the app's singleton goes too. */
    public static void resetServer() {
        try {
            Field instance = CentralRepository_.class.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StubServer.ensureStarted();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.photoservice.example/__stub/reset").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new byte[0]);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IllegalStateException("reset failed");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches IntroActivity_ (the launcher) and returns the root screen it opens. */
    public static RootFragmentActivity_ startApp() {
        resetServer();
        return launch();
    }

    /** Launches the app again without reseeding the server (a second start). */
    public static RootFragmentActivity_ launch() {
        trackBackgroundTasks();
        IntroActivity_ intro = Robolectric.buildActivity(IntroActivity_.class).setup().get();
        settle();
        return next(intro);
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started by " + from);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the app's own account client and repository. */
    public static Account login(String email, String password) {
        Account.Login login = new Account.Login();
        login.setEmail(email);
        login.setPassword(password);
        Response response = new AccountRestClient_().login(login);
        if (response.getError() != null) throw new AssertionError(response.getError().getMessage());
        AccountRestClient.LoginResult result = response.getData(AccountRestClient.LoginResult.class);
        CentralRepository_.getInstance_(RuntimeEnvironment.getApplication()).login(result.getAccount(), result.getAuthToken());
        return result.getAccount();
    }

    /** Runs the main looper and waits for background tasks until both are idle. */
    public static void settle() {
        trackBackgroundTasks();
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the app did not settle");
            shadowOf(Looper.getMainLooper()).idle();
            if (background.getActiveCount() == 0 && background.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void trackBackgroundTasks() {
        if (background == null) {
            background = new ScheduledThreadPoolExecutor(4);
        }
        BackgroundExecutor.setExecutor(background);
    }

    /** Calls the view's refresh listener as a drag would, then settles. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view) throws Exception {
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
        settle();
    }

    /** The texts of the visible TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
