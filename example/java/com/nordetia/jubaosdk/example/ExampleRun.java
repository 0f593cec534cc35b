package com.nordetia.jubaosdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;

import com.nordetia.bluearty.pluginmgr.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the example host app under Robolectric against the running pay-service stand-in and prints
 * what comes back at each step: mvn -Pexample test (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        loop(() -> PluginManager.getSingleton().getUsingPackage() != null);
        System.out.println("plugin loaded: " + PluginManager.getSingleton().getUsingPackage());

        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        loop(() -> shadow.peekNextStartedActivityForResult() != null);
        System.out.println("channel list: " + activity.channels);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        System.out.println("plugin activity started: " + started.intent.getComponent().flattenToShortString()
                + " for request " + started.requestCode);
        Bundle extras = started.intent.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            System.out.println("  " + key + " = " + (value == null ? null : new Gson().toJson(value)));
        }
    }

    private static void loop(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer: is the pay-service stand-in running?");
        }
    }
}
