package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

/**
 * Helpers shared by the screens: network state, toasts, screen size, transitions, and the
 * request client and reply decoding of the API server.
 */
public class AppUtils {

    private static OkHttpClient client;

    public interface Task {
        void run();
    }

    public interface Callback {
        void onLoaded(AdBanner ad);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDensity(Context context) {
        return (int) context.getResources().getDisplayMetrics().density;
    }

    public static void applyEnterTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void applyExitTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.from_left, R.anim.to_right);
        }
    }

    /**
     * Posts the task to the main thread, so that it runs after the current callback, such as
     * onCreate, has returned. A null task does nothing.
     */
    public static void runTask(Context context, final Task task) {
        if (task != null) {
            new Handler(Looper.getMainLooper()).post(task::run);
        }
    }

    /**
     * The ad network is not rebuilt (see AdLoader): no banner is ever delivered.
     */
    public static void loadBanner(Context context, Callback callback) {
    }

    public static synchronized OkHttpClient getRequestConfig(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Replies are Base64 of the JSON encrypted with AES/CBC/PKCS5Padding. A reply that cannot be
     * decoded throws IllegalStateException.
     */
    public static String decodeResponse(String response, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(response, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Undecodable reply", e);
        }
    }

    public static String getKey() {
        return "Cl4ssicF1lmsK3y!";
    }

    public static String getIv() {
        return "F1lmsIv-16bytes!";
    }
}
