/*
 * Extends the support library FileProvider unchanged, inheriting all of its behaviour.
 */
package com.mivorio.dev567518.app536713;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
		extends FileProvider {

}
