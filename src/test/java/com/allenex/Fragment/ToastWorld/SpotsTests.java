/*
 * Shared helpers for the spot screens' tests. signIn() writes a fresh random uuid to the
 * preferences the screens read the signed-in user from, and intent() builds an intent whose String
 * extras come from alternating keys and values.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** Helpers for the food and fun screens' tests: a signed-in user and a caller's intent. */
public final class SpotsTests {
    private SpotsTests() {
    }

    /** Stores a new uuid where LoginActivity does, and returns it. */
    public static String signIn() {
        String uuid = UUID.randomUUID().toString();
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE)
                .edit().putString("uuid", uuid).commit();
        return uuid;
    }

    /** An intent to that screen with String extras, as its callers build it. */
    public static Intent intent(Class<?> type, String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments must come in key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException when it reads past the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtras(bundle);
    }
}
