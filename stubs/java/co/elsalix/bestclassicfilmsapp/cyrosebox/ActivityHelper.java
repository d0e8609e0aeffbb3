// Stand-in for the account service, which is not rebuilt: the user is never blocked, ads are
// enabled (the detail screen wires its buttons only then), and there is no sign-in token to give.
package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.app.Activity;

public class ActivityHelper {

    public ActivityHelper(Activity activity) {
    }

    public boolean isBlocked() {
        return false;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public String getToken() {
        return null;
    }
}
