package com.baidu.tbadk.core;

import android.app.Application;

/**
 * The app's application class, named in the manifest.
 */
public class TbadkCoreApplication extends Application {
}
