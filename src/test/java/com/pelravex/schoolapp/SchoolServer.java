package com.pelravex.schoolapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelravex.schoolapp.Data.StudentDetails;
import com.pelravex.schoolapp.util.CommomData;
import com.pelravex.schoolapp.util.SessionSave;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/**
 * Test helper: starts the school server stand-in (stubs/school_server.py) once for the test run on
 * a free local port, points the app at it through the "schoolapp.api" setting, and waits on the
 * main looper until the network has answered.
 */
public final class SchoolServer {

    private SchoolServer() {
    }

    /**
     * Starts the stand-in unless this JVM already has; clears the stored students of an earlier test.
     */
    public static void start() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("schoolapp.api") == null) {
                int port;
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                Process server = new ProcessBuilder("python3", new File("stubs/school_server.py").getAbsolutePath(),
                        "--port", String.valueOf(port)).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                long deadline = System.currentTimeMillis() + 15000;
                while (true) {
                    try (Socket ignored = new Socket("127.0.0.1", port)) {
                        break;
                    } catch (java.io.IOException e) {
                        if (System.currentTimeMillis() > deadline || !server.isAlive()) {
                            throw new IllegalStateException("The school server stand-in did not start", e);
                        }
                        Thread.sleep(50);
                    }
                }
                System.setProperty("schoolapp.api", "http://127.0.0.1:" + port + "/");
            }
        }
        CommomData.APIBase_Path = System.getProperty("schoolapp.api");
        Realm realm = Realm.getDefaultInstance();
        realm.where(StudentDetails.class).findAll().deleteAllFromRealm();
    }

    /**
     * Runs the main looper (and its clock) until the condition holds; fails after 20 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for a second, for replies that change nothing a test can wait on.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Signs a student of the data in the way LoginAct stores a sign-in.
     */
    public static void signIn(Context context, String studentId, String schoolId, String classId, String sectionId,
                              String name, String className, String sectionName) {
        String[][] values = {{"Id", studentId}, {"school_id", schoolId}, {"class_id", classId}, {"section_id", sectionId},
                {"name", name}, {"class", className}, {"section_name", sectionName}, {"academic_year_id", "2026"},
                {"profile", CommomData.APIBase_Path + "files/profile.png"}};
        for (String[] value : values) {
            SessionSave.saveSession(value[0], value[1], context);
        }
    }

    public static void signInAsha(Context context) {
        signIn(context, "101", "1", "5", "51", "Asha Rao", "Class 5", "A");
    }

    /**
     * Asks the stand-in directly (from the test, not the app).
     */
    public static JSONObject ask(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("schoolapp.api") + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
