/*
 * Builds and posts a multiplayer system notification for a match invite, an opponent joining, a
 * finished match or a cancelled one. Each public method formats a title and a message from string
 * resources and hands the Serializable event object to send. send puts the object and its type in
 * an inner Intent, nests that under Intent.EXTRA_INTENT in the app's launch intent, and wraps the
 * launch intent in a PendingIntent for the tap. Nothing is posted when the package has no launch
 * intent or the player has turned notifications off.
 */
package com.telvevel.logocore.helpers.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.IntentCache;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.multiplayer.OpponentMatch;
import com.telvevel.logocore.models.socket.MatchCancelObject;
import com.telvevel.logocore.models.socket.MatchFinishedObject;
import com.telvevel.logocore.models.socket.MatchInviteObject;
import com.telvevel.logocore.utils.GamePrefs;

import java.io.Serializable;

/**
 * Posts a system notification for a match event that arrives while the app is in the background.
 * Tapping it opens the app with the event in Intent.EXTRA_INTENT, where IntentCache picks it up.
 */
public class NotificationSender {
    /**
     * Every notification here uses this channel. On API 26 and above the channel is created again
     * on each send, which does nothing once it already exists with the same settings.
     */
    private static final String CHANNEL_ID = "multiplayer";

    public static void sendMatchInvite(Context context, MatchInviteObject invite) {
        send(context, IntentCache.TYPE_MATCH_INVITE, invite, context.getString(R.string.mp_invite_title),
                context.getString(R.string.mp_invite_message, invite.getCreator().getName()));
    }

    public static void sendOpponentJoinedInvite(Context context, MatchInviteObject invite) {
        send(context, IntentCache.TYPE_OPPONENT_JOINED, invite, context.getString(R.string.mp_joined_title),
                context.getString(R.string.mp_joined_message, invite.getCreator().getName()));
    }

    public static void sendMatchFinished(Context context, MatchFinishedObject finished) {
        OpponentMatch match = finished.getOpponentMatch();
        // getSingleOpponent may return null, and then the default opponent name is shown.
        MPPlayer opponent = MPPlayer.getSingleOpponent(match.getOpponents());
        String name = opponent != null ? opponent.getName() : context.getString(R.string.mp_opponent_default);
        send(context, IntentCache.TYPE_MATCH_FINISHED, finished, context.getString(R.string.mp_finished_title),
                context.getString(R.string.mp_finished_message, match.getMyScore(), match.getOpponentScore(), name));
    }

    public static void sendMatchCancelled(Context context, MatchCancelObject cancel) {
        String name = cancel.getPlayer() != null ? cancel.getPlayer().getName() : context.getString(R.string.mp_opponent_default);
        send(context, IntentCache.TYPE_MATCH_CANCELLED, cancel, context.getString(R.string.mp_cancelled_title),
                context.getString(R.string.mp_cancelled_message, name));
    }

    private static void send(Context context, String type, Serializable data, String title, String text) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || !GamePrefs.isNotificationsEnabled()) {
            return;
        }
        Intent event = new Intent();
        event.putExtra(IntentCache.EXTRA_TYPE, type);
        event.putExtra(IntentCache.EXTRA_DATA, data);
        launch.putExtra(Intent.EXTRA_INTENT, event);
        launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The low 16 bits of the clock give each PendingIntent its own request code, e.g. 0x12345
        // & 0xffff = 0x2345. This keeps FLAG_UPDATE_CURRENT from rewriting the extras of an
        // earlier notification. Only sends whose times differ by a multiple of 65536 ms share a
        // code.
        int requestCode = (int) (System.currentTimeMillis() & 0xffff);
        PendingIntent pending = PendingIntent.getActivity(context, requestCode, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Multiplayer",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // XOR-ing the type's hash with the request code gives each send its own id, so
        // notifications posted at different times stand side by side. The same type and code would
        // replace the earlier notification.
        manager.notify(type.hashCode() ^ requestCode, builder.build());
    }
}
