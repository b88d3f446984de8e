/*
 * Subclass of the support library FileProvider that adds no behavior.
 */
package com.mivorio.dev680484.app777729;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
