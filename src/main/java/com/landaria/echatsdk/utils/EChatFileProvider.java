package com.landaria.echatsdk.utils;

import androidx.core.content.FileProvider;

/**
 * The chat SDK's own file provider (authority "{package}.echat.fileprovider", folders in
 * res/xml/echat_file_paths.xml): camera output and downloaded files are shared through it. Its own
 * class keeps it apart from the app's FileProvider entry in the manifest.
 */
public class EChatFileProvider extends FileProvider {
}
