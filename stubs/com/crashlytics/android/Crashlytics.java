/*
 * Stand-in for the Crashlytics kit, which no registry here serves. AppController hands it to
 * Fabric.with; it does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
