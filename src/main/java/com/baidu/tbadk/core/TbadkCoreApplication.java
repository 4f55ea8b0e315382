/*
 * Keeps the running application in a static field set in onCreate, so helpers reach its resources
 * and settings through getInst, which returns null until then. Startup also loads the lego
 * module's static class.
 */
package com.baidu.tbadk.core;

import android.app.Application;

/**
 * The app's application class, named in the manifest.
 */
public class TbadkCoreApplication extends Application {
    private static TbadkCoreApplication sInst;

    public static TbadkCoreApplication getInst() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;
        // The lego module joins the app when its static class loads.
        try {
            Class.forName("com.baidu.tieba.lego.activity.LegoListActivityStatic");
        } catch (ClassNotFoundException e) {
            // Startup fails here rather than run without that class.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The skin setting, system property skin.type: 0 day, 1 night.
     */
    public int getSkinType() {
        // Integer.getInteger gives the default 0 when the property is unset or is not a number.
        return Integer.getInteger("skin.type", 0);
    }
}
