/*
 * Stand-in for the Fabric crash-reporting SDK, which no registry here serves. It only lets
 * AppController's start-up call run; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
