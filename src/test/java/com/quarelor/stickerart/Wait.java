package com.quarelor.stickerart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while background work (AsyncTasks, Glide, the stand-in server) finishes. */
final class Wait {
    private Wait() {
    }

    static void until(BooleanSupplier done) {
        // Rounds, not the clock: this package is instrumented, so System.currentTimeMillis() is Robolectric's.
        for (int round = 0; ; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (round > 1000) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
