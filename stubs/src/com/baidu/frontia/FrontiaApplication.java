package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for Baidu Frontia's application base class (a cloud service SDK, not served by any
 * registry): a plain Application, so that the app's own Application runs as it is.
 */
public class FrontiaApplication extends Application {
}
