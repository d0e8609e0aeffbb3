// Stand-in for the ad network's web view helper. The ad network is not rebuilt: it loads nothing
// into the web view and never calls the listener.
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;
import android.webkit.WebView;

public class WebHelper {

    public interface Listener {
        void onFinished();
    }

    public WebHelper(Activity activity, WebView webView, Listener listener) {
    }
}
