/*
 * Subclass of the androidx FileProvider that adds nothing to its behavior.
 */
package com.torlatec.suyu.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
