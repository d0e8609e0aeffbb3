// Stand-in for the ad network's start-up. The ad network is not rebuilt: it does nothing.
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;

public class AdsInitializer {

    public AdsInitializer(Activity activity) {
    }
}
