/*
 * Reads a shared photo through the ContentResolver as another app would, and checks both the JPEG
 * type and that the bytes match the asset exactly.
 */
package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void anotherAppReadsTheSharedPhotoThroughTheResolver() throws Exception {
        String asset = Screens.PHOTOS + "photo3.jpg";
        // The authority is the provider's full class name, and the asset path follows the slash.
        Uri shared = Uri.parse("content://com.mivorio.dev648448.app796156.provider.FileAssetProvider/" + asset);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertEquals("image/jpeg", resolver.getType(shared));
        assertArrayEquals(Screens.asset(asset), Screens.readAll(resolver.openInputStream(shared)));
    }
}
