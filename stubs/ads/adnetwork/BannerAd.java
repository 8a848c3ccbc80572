/*
 * Stand-in for the ad network's SDK, which no registry here serves: a banner is a plain view that
 * shows its ad key once loaded.
 */
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class BannerAd extends TextView {

    private final String key;

    public BannerAd(Context context, String key) {
        super(context);
        this.key = key;
    }

    /**
     * Loading completes later on the main thread, as an SDK's does.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText(key);
            }
        });
    }
}
