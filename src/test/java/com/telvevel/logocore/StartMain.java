package com.telvevel.logocore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import gameserver.GameServer;
import gameserver.GameSocketServer;

/**
 * The program's start under Robolectric, the host: starts the stand-in game server (REST and socket) on free
 * loopback ports and points the settings at them, builds MainActivity, lets it run, writes a PNG of its window
 * to target/start.png and prints the texts on screen. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        // Frames come only as the clock moves, so the menu's endless animations let the looper go idle.
        ShadowChoreographer.setPaused(true);
        GameServer server = GameServer.start(0);
        int socketPort;
        try (ServerSocket free = new ServerSocket(0)) {
            socketPort = free.getLocalPort();
        }
        GameSocketServer socketServer = new GameSocketServer("localhost", socketPort, System.currentTimeMillis());
        socketServer.start();
        JsonObject config = new JsonObject();
        config.addProperty("api_base_url", server.getBaseUrl());
        config.addProperty("mp_socket_url", "http://localhost:" + socketPort + "/");
        ConfigManager.getInstance().applyServerConfig(config);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = controller.get().getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        printTexts(root);
        socketServer.stop();
        server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
