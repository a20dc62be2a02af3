/*
 * Loads bralaro.properties from the classpath root once, when the class is first used, and serves
 * lookups by name. A read failure becomes an IllegalStateException during class initialisation.
 * get returns null for an absent key. getVisibility maps only the exact text "true" to VISIBLE;
 * any other value, including an absent key, gives GONE.
 */
package com.bralaro.sdks.game.config;

import android.view.View;

import java.io.IOException;
import java.util.Properties;

public class FeatureConfig {
    private static final Properties settings = new Properties();

    static {
        try {
            settings.load(FeatureConfig.class.getResourceAsStream("/bralaro.properties"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String get(String name) {
        return settings.getProperty(name);
    }

    public static int getVisibility(String name) {
        return "true".equals(get(name)) ? View.VISIBLE : View.GONE;
    }
}
