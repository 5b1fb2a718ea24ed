// Stand-in for the Crashlytics crash-reporting SDK, which is not served here: does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
