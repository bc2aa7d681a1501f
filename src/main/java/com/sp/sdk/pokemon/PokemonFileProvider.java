package com.sp.sdk.pokemon;

import android.support.v4.content.FileProvider;

/**
 * FileProvider is a special subclass of ContentProvider that facilitates secure sharing of files
 * associated with an app by creating a content:// Uri for a file instead of a file:/// Uri.
 */
public class PokemonFileProvider extends FileProvider {
}
