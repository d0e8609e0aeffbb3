package co.elsalix.bestclassicfilmsapp.cyrosebox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens: the ad loader every screen asks before it acts, and the account helper.
 */
public class BaseActivity extends AppCompatActivity {

    protected AdLoader loader;
    protected ActivityHelper activityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new AdLoader();
    }
}
