// Stand-in for the ad network's banner view. The ad network is not rebuilt: it shows nothing.
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.content.Context;

public class BannerView {

    public BannerView(Context context, AdBanner ad) {
    }
}
