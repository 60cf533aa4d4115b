package ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network SDK behind DialogHost and BannerHelper (rewarded video,
 * interstitial, banner), which cannot be had here. It shows nothing: a loaded rewarded video
 * "completes" and reports its reward when shown, an interstitial closes as soon as it is shown,
 * and the banner only keeps its state. Callbacks arrive on the main thread after the call.
 */
public final class AdNetwork {

    public interface RewardListener {
        void onRewarded();

        void onClosed();
    }

    private static final Handler main = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    public static final class RewardedVideo {
        private boolean loaded;

        public void load() {
            loaded = true;
        }

        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Returns false when nothing is loaded. Each shown video uses up the loaded one.
         */
        public boolean show(final RewardListener listener) {
            if (!loaded)
                return false;
            loaded = false;
            main.post(() -> {
                listener.onRewarded();
                listener.onClosed();
            });
            return true;
        }
    }

    public static final class Interstitial {
        private boolean loaded;

        public void load() {
            loaded = true;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public boolean show() {
            if (!loaded)
                return false;
            loaded = false;
            return true;
        }
    }

    public static final class Banner {
        private boolean visible;

        public void show() {
            visible = true;
        }

        public void hide() {
            visible = false;
        }

        public void destroy() {
            visible = false;
        }

        /**
         * A click on the stand-in banner opens nothing.
         */
        public void click() {
        }
    }
}
