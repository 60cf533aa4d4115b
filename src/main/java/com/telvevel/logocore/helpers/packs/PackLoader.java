package com.telvevel.logocore.helpers.packs;

import android.app.Activity;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.Pack;

/**
 * Makes a pack ready to play and then runs the caller's next step. A pack that is not downloaded
 * is downloaded first; the step runs once that completes, on the UI thread.
 */
public class PackLoader {

    public static void loadPack(final Activity activity, final Pack pack, final Runnable onLoaded) {
        if (activity == null || pack == null) {
            return;
        }
        final PackDownloadManager manager = PackDownloadManager.getInstance();
        if (manager.isDownloaded(pack)) {
            onLoaded.run();
            return;
        }
        manager.addListener(new PackDownloadManager.PackDownloadListener() {
            @Override
            public void onDownloadStarted(Pack p) {
            }

            @Override
            public void onDownloadProgress(Pack p, int progress) {
            }

            @Override
            public void onDownloadCompleted(Pack p) {
                if (p.getPid() == pack.getPid()) {
                    manager.removeListener(this);
                    activity.runOnUiThread(onLoaded);
                }
            }

            @Override
            public void onDownloadReset(Pack p, boolean isApk) {
                if (p.getPid() == pack.getPid()) {
                    manager.removeListener(this);
                }
            }

            @Override
            public void onDownloadError(Pack p, int errorCode) {
                if (p.getPid() == pack.getPid()) {
                    manager.removeListener(this);
                }
            }
        });
        manager.startDownload(activity, pack);
    }

    /** Opens a pack from outside its type's list: the pack's type becomes the current one. */
    public static void openPack(Activity activity, Pack pack, Runnable onOpened) {
        if (pack == null) {
            return;
        }
        Game.setTypeId(pack.getTid());
        loadPack(activity, pack, onOpened);
    }
}
