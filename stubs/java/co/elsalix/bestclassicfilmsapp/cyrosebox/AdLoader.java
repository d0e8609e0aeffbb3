// Stand-in for the ad network's loader behind BaseActivity.loader. The ad network is not rebuilt:
// no ad ever loads or shows, and nothing is ever blocked by one.
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.widget.LinearLayout;

public class AdLoader implements AdGate {

    @Override
    public boolean isBlocking() {
        return false;
    }

    public void setAdContainer(LinearLayout container) {
    }

    public void load() {
    }

    public void showBanner(LinearLayout container) {
    }

    public void loadInterstitial() {
    }

    /**
     * Returns whether an ad was shown; none ever is.
     */
    public boolean showIfReady() {
        return false;
    }

    public boolean showInterstitial() {
        return false;
    }
}
