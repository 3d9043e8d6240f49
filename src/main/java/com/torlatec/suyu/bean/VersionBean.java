/*
 * Holds the newest app version as a nested object; callers read getLastVersion().getVersion() and
 * must null-check the outer object first.
 */
package com.torlatec.suyu.bean;

/**
 * 最新版本
 */
public class VersionBean {

    private LastVersionBean lastVersion;

    public LastVersionBean getLastVersion() {
        return lastVersion;
    }

    public static class LastVersionBean {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
