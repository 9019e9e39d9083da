package com.lanmevik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.network.ServerUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/**
 * Starts the stand-in server in-process once, as the app's start does; tests then drive real
 * screens. Replies arrive on worker threads and are handed to the main looper, so waitFor idles it.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

    /** Loads the server outside Robolectric's sandboxes, so that tests in native graphics share its one instance. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("server.").build();
        }
    }

    /** The server's port; -Dstandin.port=N lets test runs side by side use their own. */
    protected static final int PORT = Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT);

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(PORT);
    }

    @Before
    public void pointAppAtServer() {
        ServerUrl.baseUrl = ServerUrl.baseUrl.replace(":" + StandInServer.DEFAULT_PORT + "/", ":" + PORT + "/");
        // The login manager is a singleton that outlives each test's application.
        GWLoginManager.getInstance().logout();
    }

    /**
     * Lets the replies to this test's requests (sent on the "HttpUtils" threads) reach its screens,
     * so that none reaches the next test's screens, then closes them.
     */
    @After
    public void closeScreens() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("HttpUtils") && thread.getState() == Thread.State.RUNNABLE));
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Idles the main looper until the condition holds (or five seconds pass). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Starts a screen as ActivityNavigator does, with its bundle under "params". */
    protected <T extends Activity> T start(Class<T> type, Bundle params) {
        return start(type, new Intent().putExtra("params", params));
    }

    protected static String baseUrl() {
        return ServerUrl.baseUrl;
    }

    /** Logs in through the server's login interface as the app does, and returns the token. */
    protected static String serverLogin(String phone, String passwordHash) throws Exception {
        String reply = post("api/user/login", "application/json",
                "{\"phone\":\"" + phone + "\",\"pwd\":\"" + passwordHash + "\"}", true);
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("token").getAsString();
    }

    /** The seed users' password 123456, hashed as the app sends it. */
    protected static final String PASSWORD_HASH = "e10adc3949ba59abbe56e057f20f883e";

    /** Logs in by token as the login page does; the login reopens home through the current screen. */
    protected static void logInByToken(String phone, String passwordHash) throws Exception {
        GWLoginManager.getInstance().loginWithToken(serverLogin(phone, passwordHash));
        waitFor(() -> LoginSession.getInstance().isLoggedIn());
    }

    /** Runs the action and returns what the server wrote to its log meanwhile (its SMS and feedback). */
    protected static String serverLog(Callable<?> action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            action.call();
        } finally {
            System.setOut(console);
        }
        console.print(log.toString(StandardCharsets.UTF_8));
        return log.toString(StandardCharsets.UTF_8);
    }

    /** Runs the action and returns the one code the server sent to the phone by SMS. */
    protected static String smsCode(String phone, Callable<?> action) throws Exception {
        String log = serverLog(action);
        Matcher code = Pattern.compile("SMS code (\\d+) to " + phone).matcher(log);
        assertTrue(log, code.find());
        String value = code.group(1);
        assertFalse("one code per send", code.find());
        return value;
    }

    /** POSTs to the server; returns the reply body, or the redirect's Location when not following. */
    protected static String post(String path, String type, String body, boolean follow) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        connection.setInstanceFollowRedirects(follow);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (!follow && connection.getResponseCode() == 302) {
            return connection.getHeaderField("Location");
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
