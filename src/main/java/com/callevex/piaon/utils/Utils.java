/*
 * Static helpers shared by all screens, working from the application context that MainActivity
 * stores in context. Backend calls go through one private post routine, fed either a form-encoded
 * map or a JSON body. On I/O failure post returns a string instead of throwing, so callers parse
 * whatever comes back. A single static progress dialog is shown and dismissed around those calls.
 * The remaining fields are process-wide screen state shared between screens.
 */
package com.callevex.piaon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.callevex.piaon.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONStringer;

/**
 * Shared helpers: the backend call, toasts and dialogs, fonts, and screen state. The application
 * context is set once at start, by MainActivity.
 */
public class Utils {

    /**
     * Must be set before Preferences, ShowToast or post are used. It holds the application
     * context, so it outlives any activity.
     */
    public static Context context;
    public static boolean checkFullscreen;
    public static boolean blockUser;
    public static int screenWidth, screenHeight;

    /**
     * At most one progress dialog exists at a time. pdialog replaces it and pdialog_dismiss clears
     * it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Posts the map form-encoded to the server address plus path and returns the response body,
     * or "" when the server can't be reached.
     */
    public static String ResponsePostMethod(String path, HashMap<String, String> params) {
        // Pairs are joined with '&' in the map's iteration order, which HashMap leaves
        // unspecified. For example, {user_unique_id=U1001} becomes user_unique_id=U1001, and a
        // space inside a value becomes '+'.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post(path, body.toString(), "application/x-www-form-urlencoded");
    }

    /**
     * Posts the JSON to the server address plus path and returns the response body.
     */
    public static String ResponsePostMethod(String path, JSONStringer json) {
        return post(path, json.toString(), "application/json");
    }

    private static String post(String path, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            // The path is appended to server_url with no separator added.
            URL url = new URL(context.getString(R.string.server_url) + path);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after 15 seconds. A timeout surfaces as an
            // IOException, so the caller gets "". This must run off the main thread, where Android
            // rejects network calls.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            // A status of 400 or above reads the error stream, so the server's error body is
            // returned instead of an exception. That stream can be null, which the loop below
            // checks.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. A null stream leaves the result empty.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                result.write(buffer, 0, n);
            }
            return result.toString("UTF-8");
        } catch (IOException e) {
            // Logged with the path, then "" is returned, which callers' JSON parsing rejects.
            Log.e("ResponsePostMethod", path, e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, errors included, so the connection is always released.
                connection.disconnect();
            }
        }
    }

    public static void ShowToast(String message) {
        // Must be called on a thread with a looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void OkAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void pdialog(Activity activity) {
        // Closing the previous dialog first keeps at most one on screen.
        pdialog_dismiss();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        // Back cannot dismiss it; only pdialog_dismiss can.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void pdialog_dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a second call does nothing.
        progressDialog = null;
    }

    /**
     * True when a network is connected; otherwise false, with a toast when showMessage is set.
     */
    public static boolean isNetworkAvailable(Activity activity, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected network does not prove the server is reachable. post still handles that
        // failure separately.
        boolean available = info != null && info.isConnected();
        if (!available && showMessage) {
            ShowToast(activity.getString(R.string.no_internet));
        }
        return available;
    }

    public static void keyBoardHide(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getMilliSecondsToDate(String milliSeconds, String pattern) {
        // Uses the default locale and time zone, so "1700000000000" with "dd-MMM-yyyy" can give a
        // different day in different zones. A non-numeric string throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(milliSeconds)));
    }

    /**
     * Sets the body font on every text view inside the group, keeping each one's style.
     */
    public static void setFontStyles1(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups are walked recursively, so text views at any depth are reached.
            // Buttons and edit texts are TextView subclasses and change too.
            if (child instanceof ViewGroup) {
                setFontStyles1((ViewGroup) child);
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Typeface typeface = textView.getTypeface();
                // A view with no typeface is treated as normal. Otherwise its bold or italic style
                // is kept on the new family.
                textView.setTypeface(Typeface.SANS_SERIF, typeface == null ? Typeface.NORMAL : typeface.getStyle());
            }
        }
    }

    /**
     * The headline font.
     */
    public static Typeface FontStyles2() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
