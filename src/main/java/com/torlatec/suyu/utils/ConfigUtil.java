/*
 * Lazily loads assets/config.properties once into a Properties object that every getInstance()
 * caller shares.
 */
package com.torlatec.suyu.utils;

import com.torlatec.suyu.app.SYApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/config.properties 里的配置
 */
public class ConfigUtil {

    private static ConfigUtil instance;

    private Properties properties = new Properties();

    private ConfigUtil() {
        // Constants.context 此时还没赋值，所以用 SYApplication 的 context
        try (InputStream in = SYApplication.getContext().getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged. The instance then holds empty
            // properties, and every lookup returns null.
            e.printStackTrace();
        }
    }

    public static ConfigUtil getInstance() {
        // Created on first call, so that call must come after SYApplication has its context.
        if (instance == null) {
            instance = new ConfigUtil();
        }
        return instance;
    }

    public String getProperty(String key) {
        // Null for any key not present in the file.
        return properties.getProperty(key);
    }
}
