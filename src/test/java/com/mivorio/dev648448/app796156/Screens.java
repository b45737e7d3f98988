/*
 * Test helpers for Robolectric runs. They pick an entry from the dialog that a long press opens.
 * They unwrap a chooser intent and check that an attach chooser points at the newest MediaStore
 * insert the shadow content resolver recorded. They also list the files the app saved in its
 * single folder under the public Pictures directory and read bytes from those files or from
 * assets. The long-press helper idles the main looper before and after the click, so callers can
 * check results at once.
 */
package com.mivorio.dev648448.app796156;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the long-press menus and reads what a share or a wallpaper set leaves behind. */
final class Screens {
    static final String PHOTOS = "Gallery150852/gallery_796156_648448_150852/";

    static void chooseFromLongPressMenu(View view, String item) {
        view.performLongClick();
        // The menu dialog is only shown once the main looper runs, so
        // ShadowAlertDialog.getLatestAlertDialog would not see it before this idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by the adapter item's toString. If no item matches, nothing is
            // clicked and the method returns without failing.
            if (item.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // Runs the work the click posted, such as a share or a save, before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent innerIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The files in the app's folder under Pictures. */
    private static File[] all() {
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // A missing or empty Pictures directory gives an empty array, so count() is 0 before
        // anything is saved.
        if (folders == null || folders.length == 0) {
            return new File[0];
        }
        assertEquals(1, folders.length);
        return folders[0].listFiles();
    }

    static int count() {
        return all().length;
    }

    static File named(String name) {
        for (File file : all()) {
            if (file.getName().equals(name)) {
                return file;
            }
        }
        // Fails the test with the missing name rather than returning null.
        throw new AssertionError("no " + name);
    }

    /** The chooser wraps ACTION_ATTACH_DATA on the MediaStore row inserted for the copy. */
    static void assertAttachChooser(Intent chooser, File copy) {
        Intent attach = innerIntent(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Only the last insert statement is compared, so the copy must be the most recent row
        // inserted. With no inserts at all, get(-1) throws.
        assertEquals(copy.getAbsolutePath(),
                inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    static byte[] asset(String path) throws IOException {
        return readAll(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static byte[] read(File file) throws IOException {
        return readAll(new FileInputStream(file));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads 4096-byte chunks until read returns -1, so streams of any length are collected
        // whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
