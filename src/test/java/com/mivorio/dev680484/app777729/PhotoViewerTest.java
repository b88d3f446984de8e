/*
 * Drives the photo viewer, Gallery143693_Content, which each test finds opened at the second
 * photo. The tests cover paging, the action bar and theme, a caption toggle that survives
 * recreation, the long-press menu, sharing through FileProvider and setting a wallpaper. The
 * wallpaper tests cover the storage permission flow and the path taken when no chooser can start.
 * Assets, file reads, the WRITE permission and intent unwrapping come from GalleryTest. Saved
 * copies go through a MediaStore provider backed by SQLite that accepts the _data column.
 */
package com.mivorio.dev680484.app777729;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static com.mivorio.dev680484.app777729.GalleryTest.WRITE;
import static com.mivorio.dev680484.app777729.GalleryTest.asset;
import static com.mivorio.dev680484.app777729.GalleryTest.attachData;
import static com.mivorio.dev680484.app777729.GalleryTest.emptySecondPhoto;
import static com.mivorio.dev680484.app777729.GalleryTest.picture;
import static com.mivorio.dev680484.app777729.GalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private ActivityController<Gallery143693_Content> controller;
    private Gallery143693_Content activity;

    /**
     * Opens the viewer as a tap on the grid's second thumbnail does. FileProvider keeps each
     * authority's roots for the process, but every test here has files of its own.
     */
    @Before
    public void open() throws Exception {
        // sCache has no public reset, so reflection empties it; otherwise roots cached by an
        // earlier test would point at that test's files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registered before the activity starts, so any MediaStore insert the viewer makes reaches
        // this table.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(MivorioApplication.getInstance(), Gallery143693_Content.class);
        // Position 1 is the second photo. setup() takes the activity through create, start and
        // resume.
        controller = Robolectric.buildActivity(Gallery143693_Content.class, intent.putExtra("index_position", 1)).setup();
        activity = controller.get();
    }

    private View page(int position) {
        // Only works for a position whose fragment is cached and still referenced. After opening
        // at 1 the tests read pages 0 to 2, and they read page 3 only after paging there.
        return activity.adapter.fragmentCache.get(position).get().getView();
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private int captions(int position) {
        return page(position).findViewById(R.id.photo_captions).getVisibility();
    }

    private void pageTo(int position) {
        activity.pager.setCurrentItem(position, false);
        // Idling runs the pager's posted work, so the new page exists before a test reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensAtTheTappedPhotoAndPagesThroughToTheLast() {
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Desert", text(1, R.id.photo_title));
        assertEquals("Sand and dune tan", text(1, R.id.photo_caption));
        pageTo(3);
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals("Ember", text(3, R.id.photo_title));
        assertEquals("Burnt brick red", text(3, R.id.photo_caption));
    }

    @Test
    public void viewerHasItsTitleAndAnUpButtonThatGoesBackUnderThePinnedStyle() throws Exception {
        // The activity title stays fixed while the page title below it changes with the photo.
        assertEquals("Camouflage", activity.getTitle().toString());
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // There is no public getter for an activity's theme resource, so the field is read
        // directly.
        Field theme = ContextThemeWrapper.class.getDeclaredField("mThemeResource");
        theme.setAccessible(true);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, theme.getInt(activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoMeasuresWhereItsRatioViewIsNoAncestor() {
        // The ratio view is the share item, which is not an ancestor of the photo. With an exact
        // 300 by 200 spec, the measured width is expected to stay 300.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioView, "@id/share")
                .addAttribute(R.attr.aspectWidthRatio, "0.5").build();
        AspectRatioImageView photo = new AspectRatioImageView(activity, attrs);
        ((ViewGroup) page(1)).addView(photo);
        photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(300, photo.getMeasuredWidth());
    }

    @Test
    public void captionsItemTogglesEveryPageAndTheChoiceSurvivesRecreation() {
        // Pages 0 to 2 already exist after opening at 1, and all start with captions shown.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, captions(position));
        }
        // One click hides the captions on every existing page. Page 3, created afterward, also
        // starts hidden, so the choice applies to new pages too.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, captions(position));
        }
        pageTo(3);
        assertEquals(View.GONE, captions(3));

        // Recreation keeps both the current item and the hidden state. One more click then shows
        // the captions again on page 3 and on its neighbour.
        activity = controller.recreate().get();
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals(View.GONE, captions(3));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(3));
        assertEquals(View.VISIBLE, captions(2));
    }

    @Test
    public void longPressOnThePhotoOffersSetAsWallpaperAndShare() throws Exception {
        // performLongClick returns true only if a listener handled the press.
        assertTrue(page(1).findViewById(R.id.photo).performLongClick());
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(menu).getAdapter().getCount());
        assertEquals("Set as wallpaper", ((MenuItem) shadowOf(menu).getAdapter().getItem(0)).getTitle());
        assertEquals("Share", ((MenuItem) shadowOf(menu).getAdapter().getItem(1)).getTitle());

        // Item 1 is Share. The started intent wraps the share intent in EXTRA_INTENT, and the
        // stream's bytes must equal photo_2.jpg, the photo on page 1.
        shadowOf(menu).clickOnItem(1);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset("photo_2.jpg"), read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareSendsTheShownPhotoThroughFileProviderWrapper() throws Exception {
        // Page 2 shows photo_3.jpg, so the shared bytes must come from the page on screen rather
        // than the one first opened.
        pageTo(2);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the app's own FileProvider authority rather than a file path.
        assertEquals("com.mivorio.dev680484.app777729.provider", uri.getAuthority());
        assertArrayEquals(asset("photo_3.jpg"), read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void setAsWallpaperWritesNumberedCopiesAndOffersTheirMediaStoreEntries() throws Exception {
        // Granting first skips the explanation dialog, so each click goes straight to saving.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        Uri first = attachData(shadowOf(activity).getNextStartedActivity()).getData();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        Uri second = attachData(shadowOf(activity).getNextStartedActivity()).getData();

        // Two saves give two different entries, and the second file is numbered (wallpaper1.jpg)
        // rather than overwriting wallpaper.jpg. Both hold the bytes of photo_2.jpg.
        assertNotEquals(first, second);
        assertArrayEquals(asset("photo_2.jpg"), read(new FileInputStream(picture("wallpaper.jpg"))));
        assertArrayEquals(asset("photo_2.jpg"), read(new FileInputStream(picture("wallpaper1.jpg"))));
    }

    /** The viewer on the resources that a test gives it. */
    public static class ViewerOn extends Gallery143693_Content {
        /**
         * Stays null through setup, so the activity starts on its real resources until a test
         * swaps them.
         */
        Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : super.getResources();
        }
    }

    @Test
    public void setAsWallpaperDoesNothingForAnEmptyPhotoEntry() {
        Intent intent = new Intent(MivorioApplication.getInstance(), ViewerOn.class);
        ViewerOn viewer = Robolectric.buildActivity(ViewerOn.class, intent.putExtra("index_position", 1)).setup().get();
        // The swap happens after setup, so the viewer opens normally and only the later wallpaper
        // lookup sees an empty second entry; no activity is then started.
        viewer.resources = emptySecondPhoto(viewer.getResources());
        shadowOf(viewer.getApplication()).grantPermissions(WRITE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void theExplanationDialogAsksForStorageOnlyOnOkAndTheGrantGoesOnToTheChooser() {
        // With a rationale due, set-as-wallpaper first shows the explanation dialog instead of
        // asking for the permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining the dialog asks for nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the dialog asks for WRITE alone, with request code 2, which the result below
        // must match.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Takes whatever activity has already started off the queue, so the next check sees only
        // the one started after the grant.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // A result of 0 is PERMISSION_GRANTED. This callback alone must carry the flow on to the
        // chooser.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {0});
        attachData(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whereNoChooserStartsTheViewerSetsTheWallpaperAndToastsOnceOnlyAfterward() {
        // A wallpaper change before the viewer sets one must not show a toast.
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        activity.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes starting an activity that nothing resolves fail. The viewer
        // must then set the bitmap through WallpaperManager itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts after the viewer's own set give a single toast.
        activity.sendBroadcast(changed);
        activity.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
