/*
 * Drives the Gallery143693 photo grid under Robolectric, with LegacyMediaProvider registered under
 * MediaStore's authority. It checks that thumbnails match their assets and are kept by
 * CaptionSettings, that late loads are dropped, that a tap opens the viewer at that photo, and
 * that long-press share serves bytes through FileAssetProvider. It also checks that setting a
 * wallpaper asks for storage first, then copies the photo and offers it through the "set as"
 * chooser, falling back to the system picker.
 */
package com.mivorio.dev680484.app777729;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder of the grid's photos; the names in the photo arrays are relative to it.
     */
    static final String PHOTOS = "Gallery143693/gallery_0/";
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery143693 activity;
    private RecyclerView grid;

    @Before
    public void start() {
        // Registered before the activity is built, so MediaStore calls made by the screen reach
        // LegacyMediaProvider.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(Gallery143693.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
    }

    /**
     * Reads a stream to its end and closes it, even when reading fails.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String name) throws IOException {
        return read(MivorioApplication.getInstance().getAssets().open(PHOTOS + name));
    }

    /**
     * Where the wallpaper test expects the copy: a folder named after the app under the public
     * Pictures directory.
     */
    static File picture(String name) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(folder, "Camouflage Wallpaper"), name);
    }

    /** The target of the "set as" chooser that the screen started, checked to carry a MediaStore URI. */
    static Intent attachData(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        assertTrue(target.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        return target;
    }

    /** Resources whose photo_files has an empty second entry, as an item with no text gives it. */
    static Resources emptySecondPhoto(Resources base) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] array = base.getStringArray(id);
                if (id == R.array.Gallery143693_photo_files) {
                    // Only the photo_files array is altered; every other id passes through
                    // unchanged.
                    array[1] = new String();
                }
                return array;
            }
        };
    }

    /** The grid on the resources that a test gives it. */
    public static class GalleryOn extends Gallery143693 {
        /**
         * Null until a test sets it, so onCreate and setup run on the real resources.
         */
        Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : super.getResources();
        }
    }

    /**
     * Long-presses a grid item, then clicks the entry with the given title in the dialog that
     * opened. The test fails when no entry has that title.
     */
    private void pickFromLongPressMenu(int position, String title) {
        assertTrue(grid.getChildAt(position).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++) {
            if (((MenuItem) shadowOf(menu).getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        fail("no " + title + " in the menu");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridShowsEveryPhotoInItsOwnColourUnderItsTitle() throws Exception {
        assertEquals("Camouflage", activity.getTitle().toString());
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        String[] files = activity.getResources().getStringArray(R.array.Gallery143693_photo_index_files);
        assertEquals(files.length, grid.getChildCount());
        // Thumbnails arrive through Glide callbacks, so the test waits until every thumbnail has a
        // drawable.
        Idle.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
            byte[] photo = asset(files[i]);
            // Pixel (10, 10) of each decoded asset is the reference. The set of these colours must
            // hold one per photo, so a thumbnail that shows the wrong photo fails.
            int colour = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(10, 10);
            assertEquals(colour, shown.getPixel(10, 10));
            colours.add(colour);
            // load returns the kept drawable at once for an asset already loaded, so the null
            // callback is never reached; assertSame proves the thumbnail shows that same instance.
            assertSame(thumbnail.getDrawable(), CaptionSettings.getInstance(activity).load(PHOTOS + files[i], null));
        }
        assertEquals(files.length, colours.size());
    }

    @Test
    public void aLoadThatArrivesAfterTheViewWasReboundIsDropped() {
        // The view's tag names photo_2, so the late photo_1 result must neither set the drawable
        // nor clear the tag.
        ImageView view = new ImageView(activity);
        view.setTag(PHOTOS + "photo_2.jpg");
        new ImageLoadCallback(view, PHOTOS + "photo_1.jpg").onImageLoaded(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
        assertEquals(PHOTOS + "photo_2.jpg", view.getTag());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery143693_Content.class.getName(), intent.getComponent().getClassName());
        // index_position carries the tapped adapter position, 1 here; the default of -1 makes a
        // missing extra fail.
        assertEquals(1, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareServesThePhotoThroughFileAssetProvider() throws Exception {
        pickFromLongPressMenu(1, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app777729.provider.FileAssetProvider", uri.getAuthority());
        // The stream must hold the asset's exact bytes, and the query must report its name, its
        // size and the JPEG type.
        assertArrayEquals(asset("photo_2.jpg"), read(activity.getContentResolver().openInputStream(uri)));
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset("photo_2.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void longPressShareOffersNothingForAnEmptyPhotoEntry() {
        GalleryOn gallery = Robolectric.buildActivity(GalleryOn.class).setup().get();
        // The resources are swapped after setup, so the grid is built from the real list and only
        // later reads, such as the share's, see the empty entry.
        gallery.resources = emptySecondPhoto(gallery.getResources());
        activity = gallery;
        grid = activity.findViewById(R.id.recycler);
        pickFromLongPressMenu(1, "Share");
        // No activity is started at all, not even a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileAssetProviderTellsOfAMissingAsset() {
        Uri uri = Uri.parse("content://com.mivorio.dev680484.app777729.provider.FileAssetProvider/" + PHOTOS + "none.jpg");
        // Opening a missing asset fails with a FileNotFoundException naming the URI, yet the query
        // still answers with the display name and leaves out the size column.
        try {
            activity.getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void longPressSetAsWallpaperAsksForStorageThenOffersTheCopy() throws Exception {
        pickFromLongPressMenu(1, "Set as wallpaper");
        // Without the storage permission, the first pick only requests it, under request code 2;
        // nothing is copied yet.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Grants the permission, then replays the result with 0 (PERMISSION_GRANTED). This resumes
        // the pending set-as, which copies photo_2 to wallpaper.jpg.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {0});
        Uri entry = attachData(shadowOf(activity).getNextStartedActivity()).getData();
        assertArrayEquals(asset("photo_2.jpg"), read(new FileInputStream(picture("wallpaper.jpg"))));

        // A copy whose MediaStore entry outlived it keeps that entry.
        assertTrue(picture("wallpaper.jpg").delete());
        // With the permission held, the second pick goes straight to the chooser, and its URI must
        // equal the first entry rather than a new one.
        pickFromLongPressMenu(1, "Set as wallpaper");
        assertEquals(entry, attachData(shadowOf(activity).getNextStartedActivity()).getData());
    }

    @Test
    public void whereNoChooserStartsAndTheAppMayNotSetTheWallpaperThePickerIsOffered() {
        // checkActivities makes startActivity fail for intents that nothing resolves, so the
        // chooser can't start. With setting disallowed, WallpaperHelper has a fallback, and only
        // the registered picker resolves.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(WallpaperManager.getInstance(activity)).setIsSetWallpaperAllowed(false);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        pickFromLongPressMenu(0, "Set as wallpaper");
        // The picker intent is the one started, so the fallback ran after the chooser failed.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
