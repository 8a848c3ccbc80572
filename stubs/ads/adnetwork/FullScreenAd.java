/*
 * Stand-in for the ad network's SDK, which no registry here serves: a full-screen ad is a plain
 * screen of its own (FullScreenAdActivity) that shows its ad key.
 */
package adnetwork;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FullScreenAd {

    public interface Listener {
        void onLoaded(FullScreenAd ad);
    }

    private final Context context;
    private final String key;

    public FullScreenAd(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * Loading completes later on the main thread, as an SDK's does, and then tells listener.
     */
    public void load(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded(FullScreenAd.this);
            }
        });
    }

    public void show() {
        context.startActivity(new Intent(context, FullScreenAdActivity.class)
                .putExtra(FullScreenAdActivity.KEY, key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
