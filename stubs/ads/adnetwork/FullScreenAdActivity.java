/*
 * Stand-in for the ad network's SDK, which no registry here serves: the full-screen ad's plain
 * screen, showing its ad key; Back closes it.
 */
package adnetwork;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FullScreenAdActivity extends Activity {

    public static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra(KEY));
        setContentView(text);
    }
}
