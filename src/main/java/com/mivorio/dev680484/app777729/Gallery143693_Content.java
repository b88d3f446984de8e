/*
 * Shows the photos bundled as assets in a swipeable pager, one PhotoViewerFragment per entry of
 * the photo_files string array, each with its title, caption and the shared caption state. The
 * options and context menus toggle captions, share the current photo and set it as wallpaper.
 * Sharing copies the asset into private storage and hands a FileProviderWrapper URI to a chooser.
 * Setting a wallpaper first checks storage permission. It then either streams the asset to
 * WallpaperManager or copies it to a public Pictures folder, finds or adds its MediaStore row, and
 * offers an ATTACH_DATA chooser. The captionsVisible flag is read by new fragments, pushed to live
 * ones through the pager callbacks and the adapter's weak-reference cache, and kept across
 * recreation under "CaptionState"; wallpaperPending links a direct wallpaper set to the toast
 * shown by the wallpaper receiver.
 */
package com.mivorio.dev680484.app777729;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager, so caption state is reapplied to pages as they scroll into view or are
 * selected.
 */
public class Gallery143693_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; here it only decides
     * whether an interstitial may be shown.
     */
    private static MivorioActivity.PermissionHelper permissionHelper = new MivorioActivity.PermissionHelper();
    /**
     * Both are created in onCreate; setCaptionsForPage, the menu handlers and the permission
     * result all dereference them, so they must not run before onCreate.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the starting intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity object is built; it removes the wallpaper menu items and makes both
     * wallpaper methods do nothing when false.
     */
    private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    private boolean shareAllowed = true;
    /**
     * Initial caption state when nothing was saved, and the switch that keeps or removes the
     * captions menu item.
     */
    private boolean captionsDefault  = true;
    /**
     * One final instance, so the object unregistered in onDestroy is the same one registered in
     * onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or when the
     * change broadcast arrives, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state, shared by the pager callbacks, the captions toggle, getItem for new
     * fragments and the saved instance state.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to every fragment getItem builds; it is null until then.
     */
    private CaptionSettings imageLoader = null;

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperSetReceiver
            extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset photo at index into the public Pictures/"Camouflage Wallpaper" folder under
     * a name that does not exist yet, then asks the media scanner to index it. With isWallpaper
     * true the name becomes "wallpaper" with the original extension, e.g. "photo_3.png" gives
     * "wallpaper.png", then "wallpaper1.png" on the next call. Returns null for an empty photo
     * path; once a destination is chosen its URI is returned even if the copy throws.
     */
    private Uri saveWallpaperFile(int index, boolean isWallpaper) {

        String photoPath = getPhotoPath(index);
        Uri fileUri = null;

        // getPhotoPath returns "" for an index outside the array or an empty entry, and then
        // nothing is written and null is returned.
        if (photoPath != "") {

            Uri photoUri = Uri.parse(photoPath);

            if (photoUri != null) {

                String photoFile;
                String photoFileExt;

                // The extension keeps its dot: for "Gallery143693/gallery_0/photo_3.png" the last
                // segment is "photo_3.png" and the extension is ".png".
                photoFileExt = photoUri.getLastPathSegment();
                photoFileExt = photoFileExt.substring(photoFileExt.lastIndexOf("."));

                if (isWallpaper) {
                    photoFile = photoUri.getLastPathSegment();
                    if ((photoFile == null) || ("".equals(photoFile))) {
                        photoFile = "wallpaper";
                        photoFileExt = ".jpg";
                    } else {
                        photoFileExt = photoFile.substring(photoFile.lastIndexOf("."));
                        photoFile = "wallpaper";
                    }
                } else {
                    photoFile = photoUri.getLastPathSegment();
                    if ((photoFile == null) || ("".equals(photoFile))) {
                        photoFile = "image";
                        photoFileExt = ".jpg";
                    }
                }

                File downloadFolder;

                // From API 8 the public Pictures directory comes from the platform; older versions
                // build the same Pictures path under the external storage root by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +
                            "Camouflage Wallpaper");
                } else {
                    downloadFolder = new File(Environment.
                            getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator +
                            "Camouflage Wallpaper");
                }

                // Created on first use, so uniqueFileUri checks for name clashes inside the real
                // target folder.
                if (!downloadFolder.exists()) {
                    downloadFolder.mkdirs();
                }

                String destUriStr = downloadFolder.getAbsolutePath();
                if (destUriStr != null) {
                    destUriStr = uniqueFileUri(destUriStr, photoFile, photoFileExt);
                }

                File destFile = null;

                if (destUriStr != null) {
                    fileUri = Uri.parse(destUriStr);
                    if (fileUri != null) {
                        destFile = new File(fileUri.getPath());
                    }
                }

                if (destFile != null) {

                    AssetFileDescriptor asset = null;

                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which is caught below with
                        // nothing copied.
                        asset = getResources().getAssets().openFd(photoPath);
                        copyAssetStream(asset, destFile);
                        // Asks the media scanner to index the new file, so findMediaStoreUri can
                        // later look it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        return fileUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. If no row exists but the file does, it inserts a row holding only
     * that path and returns the new URI, which covers a file the scanner has not indexed yet. It
     * returns null when there is neither a row nor a file, and closes the cursor on both paths.
     */
    @Nullable
    private static Uri findMediaStoreUri(@NonNull Context context, @NonNull File file) {
        String origPath = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { origPath }, null);
        Uri result = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, origPath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    // Appends an increasing number to the base name until no file with that name exists.
    private static String uniqueFileUri(String folder, String baseName, String fileExt) {

        String uri;
        File fVerify;
        // Counting starts at zero and the first try has no number: if "wallpaper.png" and
        // "wallpaper1.png" exist, the loop stops at "wallpaper2.png".
        int nFileCopy = 0;

        uri = baseName + fileExt;

        fVerify = new File(folder, uri);

        while (fVerify.exists()) {
            nFileCopy++;
            uri = baseName + nFileCopy + fileExt;
            fVerify = new File(folder, uri);
        }

        uri = "file://" + folder + File.separator + uri;

        return uri;

    }

    /**
     * Applies a caption state to one page, ignoring positions outside the adapter, such as
     * position + 1 while the last page scrolls. It goes through instantiateItem, which returns the
     * fragment the adapter already holds for that page or builds one through getItem, and also
     * refreshes the adapter's fragmentCache entry for it.
     */
    private void setCaptionsForPage(int page, boolean visible, boolean userToggled) {
        if ((page >= 0) && (page < (adapter.getCount()))) {
            PhotoViewerFragment frag = (PhotoViewerFragment) adapter.instantiateItem(pager, page);
            if (frag != null) {
                frag.setCaptionVisible(visible, userToggled);
            }
        }
    }

    /**
     * Copies the whole asset into the file in 8 KB chunks; read errors are printed and rethrown to
     * the caller, and the finally block closes the input first, then the output.
     */
    private static void copyAssetStream(@NonNull AssetFileDescriptor asset, File file) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            byte[] buf = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {

            try {

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * OK and Cancel both call the same listener, so the listener must tell them apart by the
     * button id it receives.
     */
    private void showMessageDialog(String message, final DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).
                setPositiveButton(android.R.string.ok, listener).
                setNegativeButton(android.R.string.cancel, listener).
                create().show();
    }

    /**
     * Builds an ACTION_SEND intent for the photo at index, or returns null when sharing is off,
     * the index has no photo, or the copy or URI step throws. The asset is copied into the app's
     * private files directory under the current time in milliseconds plus the asset's extension,
     * for example "<millis>.jpg". The file is then exposed through FileProviderWrapper with read
     * permission granted to the receiving app.
     */
    private Intent createShareIntent(int index) {

        Intent intent = null;

        if (shareAllowed) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String photoPath = getPhotoPath(index);

            if (photoPath != "") {

                String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExt;
                File file = new File(getFilesDir(), fileName);

                try {
                    InputStream in = getAssets().open(photoPath);
                    byte[] buf = new byte[1024];
                    OutputStream out = new FileOutputStream(file);
                    int n;
                    // Reads up to 1024 bytes at a time and stops when read returns zero or -1.
                    while ((n = in.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // The authority string passed in is the package name followed by ".provider".
                    Uri outputFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                } catch (Exception ex) {
                    // Any failure, including one from the URI step, drops the whole intent, so
                    // callers start nothing.
                    intent = null;
                }
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null share intent
     * gives a null chooser, which callers skip.
     */
    private Intent createShareChooser(int index) {
        Intent chooser = null;
        if (shareAllowed) {
            Intent share = createShareIntent(index);
            if (share != null) {
                chooser = Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Maps a page index to its asset path under "Gallery143693/gallery_0/": an entry "a.jpg" at
     * index 0 gives "Gallery143693/gallery_0/a.jpg". A negative or too large index, or an empty
     * entry, gives "".
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String photoPath;
        String[] photoFiles = res.getStringArray(R.array.Gallery143693_photo_files);

        if ((index >= 0) && (index < photoFiles.length) && (!"".equals(photoFiles[index]))) {
            photoPath = "Gallery143693/gallery_0/" + photoFiles[index];
        } else {
            photoPath = "";
        }

        return photoPath;

    }

    // Before Gingerbread the wallpaper is set directly, otherwise through the "set as" chooser.
    @SuppressWarnings("deprecation")
    private void setWallpaperDirect(int index) {

        if (wallpaperAllowed) {

            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isChooserRequired())) {
                setWallpaperViaChooser(index);
            } else {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the flag is already true when the resulting
                        // wallpaper-changed broadcast reaches the receiver.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a public copy of the photo, resolves it to a MediaStore URI and starts an
     * ACTION_ATTACH_DATA chooser with read and write grants in a new task. wallpaperAllowed is
     * true inside this branch, so the copy always gets the "wallpaper" base name. If no activity
     * can handle the chooser, WallpaperHelper's fallback is shown when it has one. Otherwise the
     * asset is streamed straight to WallpaperManager as setWallpaperDirect does, with the same
     * pending flag and failure toast.
     */
    @SuppressWarnings("deprecation")
    private void setWallpaperViaChooser(int index) {

        if (wallpaperAllowed) {

            String photoPath = getPhotoPath(index);

            if (photoPath != "") {

                Uri wallpaperUri = saveWallpaperFile(index, wallpaperAllowed);
                Uri mediaStoreUri = findMediaStoreUri(this, new File(wallpaperUri.getPath()));

                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                        inputStream.close();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to 2 before each request and read later by the rationale dialog's listener;
     * onRequestPermissionsResult handles only code 2.
     */
    private int permissionRequestCode;

    /**
     * Request code 2 must match the case in onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndSet() {

        permissionRequestCode = 2;

        // With write permission already granted the current page becomes the wallpaper at once.
        // Otherwise either a rationale dialog comes first or the permission is requested directly,
        // and the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                showMessageDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int button) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (button == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Gallery143693_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }
        } else {
            setWallpaperDirect(pager.getCurrentItem());
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both pages that can be visible, position and position + 1, get the current
        // caption state; userToggled is false because the user did not change it.
        setCaptionsForPage(position, captionsVisible, false);
        setCaptionsForPage(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean hasBackButton() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        setCaptionsForPage(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery143693_activity_title);
    }

    @Override
    protected final boolean canShowInterstitial() {
        return permissionHelper.hasPermission(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail themes for their pinned counterparts and returns any other
     * theme unchanged.
     */
    @Override
    public final int getThemeResId() {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();

        AdManager.loadBanner(this,
                (LinearLayout)findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match onCreateContextMenu: Menu.FIRST is wallpaper and Menu.FIRST + 2 is share.
     * Menu.FIRST + 1 is never added there; it is consumed without action unless no page is current.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getGroupId()) {
            case Menu.FIRST:
                int selected = pager.getCurrentItem();
                // A current item of -1 means no page, and the item is then passed to the
                // superclass instead of being consumed.
                if (selected != -1) {
                    if (wallpaperAllowed) {
                        // The permission path reads the pager's current item itself, so selected
                        // is not passed on.
                        requestStoragePermissionAndSet();
                    }
                } else {
                    return super.onContextItemSelected(item);
                }
                break;
            case Menu.FIRST + 1:
                if (pager.getCurrentItem() == -1) {
                    return super.onContextItemSelected(item);
                }
                break;
            case Menu.FIRST + 2:
                selected = pager.getCurrentItem();
                if (selected != -1) {
                    if (shareAllowed) {
                        Intent intent = createShareChooser(selected);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                } else {
                    return super.onContextItemSelected(item);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Each handled group reports the item as consumed, including a wallpaper or share choice
        // that ended up doing nothing because its flag is off.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before findViewById, and captionsVisible and
        // imageLoader must be set before the adapter is attached, because getItem reads both when
        // it builds the first fragments.
        super.onCreate(savedInstanceState);

        setupLayout();

        // Restores the caption state saved under "CaptionState", defaulting to true if the key is
        // missing; a fresh start uses captionsDefault.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

        imageLoader = CaptionSettings.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered for the whole lifetime of the activity and unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts a 16 dp margin to pixels for this screen: at a density of 2.0 the pages are 32
        // px apart.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        pager.setPageMargin(pageMargin);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            // A missing extras bundle or a missing "index_position" gives -1, which leaves the
            // pager on its first page; any other index is shown without a scroll animation.
            final int index = (getIntent().getExtras() != null) ? getIntent().getExtras().getInt("index_position", -1) : -1;
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        AdManager.loadBanner(this,
                (LinearLayout)findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

    /**
     * Items are told apart by group id, Menu.FIRST for wallpaper and Menu.FIRST + 2 for share,
     * because onContextItemSelected switches on the group while every item id is Menu.NONE.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperAllowed) {
            menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareAllowed) {
            menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    /**
     * Supplies one PhotoViewerFragment per photo. fragmentCache maps a position to a weak
     * reference to its live fragment: it is filled in instantiateItem and cleared in destroyItem.
     * The captions toggle reads it to reach live fragments without keeping them in memory.
     */
    public final class PhotoPagerAdapter
            extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays, so readers of the cache get null
            // for a destroyed page.
            WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo_files array, read from resources on every
            // call.
            return Gallery143693_Content.this.getResources().getStringArray(R.array.Gallery143693_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            Resources res = Gallery143693_Content.this.getResources();
            String[] photoFiles;
            String[] photoTitles;
            String[] photoCaptions;

            if (res != null) {
                photoFiles = res.getStringArray(R.array.Gallery143693_photo_files);
                photoTitles = res.getStringArray(R.array.Gallery143693_photo_titles);
                photoCaptions = res.getStringArray(R.array.Gallery143693_photo_captions);
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // All three arrays are indexed by the same position, so titles and captions
                    // need at least as many entries as files. The caption state is taken as it is
                    // when the fragment is built.
                    return PhotoViewerFragment.newInstance("Gallery143693/gallery_0/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                } else return null;
            } else {
                return null;
            }

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                // A reference left from an earlier fragment at this position is cleared before the
                // new one replaces it.
                WeakReference<Fragment> weakRef = this.fragmentCache.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                this.fragmentCache.put(position, new WeakReference<>(fragment));
            }

            return item;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the receiver is registered once for each
        // instance.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // The toggled state goes to the current page with userToggled true and to every
                // other live fragment in the cache with false. Pages without a live fragment pick
                // up the new value from getItem or the scroll callbacks.
                captionsVisible = !captionsVisible;
                int curPosition = pager.getCurrentItem();
                setCaptionsForPage(curPosition, captionsVisible, true);
                for (int index = 0; index < adapter.getCount(); index++) {

                    Fragment frag = null;

                    WeakReference<Fragment> weakRef = adapter.fragmentCache.get(index);
                    if (weakRef != null) {
                        frag = weakRef.get();
                    }

                    PhotoViewerFragment photoFrag = (PhotoViewerFragment) frag;

                    if ((index != curPosition) && (photoFrag != null)) {
                        photoFrag.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                // Shares the current page; a null chooser, when sharing is off or the copy failed,
                // starts nothing but the item still counts as handled.
                Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults) {

        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the wallpaper unchanged and shows nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaperDirect(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate with the same default of true, before the superclass
            // restores the rest of the state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {

            // The captions item is removed when captions are off by default, and the wallpaper
            // item when wallpapers are disabled.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAllowed) {
            // Share is added in code with no group and always shown as an action.
            MenuItem itemShare = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (itemShare != null) {
                itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                itemShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
