package com.norneTia;

import android.app.Application;

/**
 * Application subclass that adds no behaviour of its own.
 */
public class CalcApplication extends Application {
}
