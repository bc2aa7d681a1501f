/*
 * Checks that the app's FileProvider, under authority com.sp.sdk.pokemon.fileprovider, maps the
 * external files dir to content URIs with the path name "files" and serves the file's bytes back
 * through the ContentResolver.
 */
package com.sp.sdk.pokemon;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PokemonFileProviderTest {
    @Test
    public void servesExternalFilesAsContentUris() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File shot = new File(app.getExternalFilesDir(null), "shot.jpg");
        Files.write(shot.toPath(), "picture".getBytes());

        Uri uri = FileProvider.getUriForFile(app, "com.sp.sdk.pokemon.fileprovider", shot);

        assertEquals("content://com.sp.sdk.pokemon.fileprovider/files/shot.jpg", uri.toString());
        // Reading back through the resolver proves the URI opens the same file that was written.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("picture", new String(in.readAllBytes()));
        }
    }
}
