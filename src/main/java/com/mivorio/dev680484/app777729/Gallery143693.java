/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as wallpaper or share it. onCreate sizes square cells from the display, builds a grid layout and
 * a ThumbnailAdapter whose view holders send taps to onItemClick and long-press menu choices to
 * onContextItemSelected. The wallpaper action first asks for external-storage write permission,
 * keeps the chosen position in selectedPosition and resumes in onRequestPermissionsResult. It then
 * either streams the asset into WallpaperManager or copies it to a Pictures folder, registers it
 * with MediaStore and offers an ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a toast when the wallpaper-changed broadcast arrives while
 * wallpaperPending is set.
 */
package com.mivorio.dev680484.app777729;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter can be handed this activity and its view holders can
 * call onItemClick on it directly.
 */
public class Gallery143693 extends MivorioActivity implements ItemClickListener {

    /**
     * Reads the thumbnail name list once, in its constructor, and binds one square ImageView per
     * entry. The item count is the length of that list.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        /**
         * Each holder forwards plain taps to the listener and, when enabled, builds the long-press
         * menu for its own adapter position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailViewHolder(View itemView, int itemWidth, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when at least one of the two static
                // flags is true, so with both off a long press shows no menu.
                if ((canSetWallpaper)||(canShare)) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell. For example, an itemWidth of 360 gives a 360 by 360
                    // pixel thumbnail.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }

            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is
                    // unbound or a layout is pending, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The group id encodes the action and the item id carries the position.
                    // Menu.FIRST + 1 is never added here, though onContextItemSelected still
                    // accepts it.
                    menu.add(Menu.FIRST, position, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(Menu.FIRST + 2, position, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        /**
         * Field initializers run before this constructor body, so fileListResId already holds the
         * index array id when the names are read.
         */
        public ThumbnailAdapter(Context context, int itemWidth, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            // imageLoader keeps the object returned by CaptionSettings.getInstance. Its load
            // method supplies the thumbnails in onBindViewHolder.
            imageLoader = CaptionSettings.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(this.fileListResId);

            this.itemWidth = itemWidth;

            this.clickListener = clickListener;

        }

        private int itemWidth;
        private ItemClickListener clickListener;
        private CaptionSettings imageLoader = null;
        int fileListResId = R.array.Gallery143693_photo_index_files;
        Resources resources;
        String[] fileNames;

        @Override
        public int getItemCount() {
            // An empty name array yields an empty grid.
            return this.fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            // Don't try assigning images to views that aren't there
            if (viewHolder == null || viewHolder.thumbnail == null) return;

            // The asset path is a fixed folder prefix plus the array entry. For example, "a.jpg"
            // becomes "Gallery143693/gallery_0/a.jpg".
            String assetName = "Gallery143693/gallery_0/" + this.fileNames[position];
            ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, assetName);
            // The tag records which asset this view is waiting for. A non-null result from load is
            // shown at once and the tag is cleared. Otherwise the tag stays set and filling the
            // view is left to the ImageLoadCallback built for this view and name.
            viewHolder.thumbnail.setTag(assetName);

            BitmapDrawable bitmapDrawable = imageLoader.load(assetName, callback);
            if (bitmapDrawable != null) {
                viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                viewHolder.thumbnail.setTag(null);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);

            RecyclerView.ViewHolder viewHolder = new ThumbnailViewHolder(view,itemWidth, clickListener);
            return viewHolder;
        }
    }

    ThumbnailAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means not yet set. onCreate replaces it with AppConfig.getInitialIndex only while it
     * still holds -1.
     */
    int initialIndex = -1;
    /**
     * Holds the menu position across the asynchronous permission request, so that
     * onRequestPermissionsResult can resume with it.
     */
    private int selectedPosition;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by
     * WallpaperReceiver. The toast therefore appears only for wallpaper changes this activity
     * started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Evaluated once, when the class loads. Wallpaper actions are off whenever
     * FeatureFlags.isWallpaperDisabled() returns true.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Read by the view holders and by onContextItemSelected. Both this flag and canSetWallpaper
     * are static, so they are shared by every instance.
     */
    private static boolean canShare = true;
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns. 0 and any other value select a vertical list.
     */
    private int layoutMode = 1;
    private static MivorioActivity.PermissionHelper permissionHelper = new MivorioActivity.PermissionHelper();
    /**
     * Set to 2 before each storage permission request. onRequestPermissionsResult matches on that
     * code.
     */
    int permissionRequestCode;

    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag first means a repeated broadcast shows no second toast.
            if (wallpaperPending) {
                wallpaperPending = false;
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            }
        }
    }

    private Uri copyAssetToPictures(int index, boolean isWallpaper)
    {
        Uri fileUri = null;
        File mediaFile = null;

        String assetPath = getAssetPath(index);
        if(assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String extension = filename.substring(filename.lastIndexOf("."));
                String fileNoExtension = filename;
                if(isWallpaper)
                {
                    if((filename == null)||("".equals(filename)))
                    {
                        fileNoExtension = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        fileNoExtension = "wallpaper";
                        extension = filename.substring(filename.lastIndexOf("."));
                    }
                }
                else
                {
                    if((filename == null)||("".equals(filename)))
                    {
                        fileNoExtension = "image";
                        extension = ".jpg";
                    }
                }
                // From Froyo on this uses the public Pictures directory, and on older releases a
                // Pictures folder at the root of external storage. A fixed subfolder name is
                // appended in both cases, and the folder is created if it is missing.
                File mediaStorageDir = new File(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator : Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator, "Camouflage Wallpaper");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String filePath = mediaStorageDir.getAbsolutePath();
                filePath = uniqueFileName(filePath, fileNoExtension, extension);
                if(filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        mediaFile = new File(fileUri.getPath());
                    }
                }
                if (mediaFile != null) {
                    try {
                        // AssetManager.openFd throws an IOException for assets stored compressed
                        // in the package, and that exception is caught below.
                        AssetFileDescriptor assetFileDesc = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFileDesc, mediaFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(fileUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // fileUri is assigned before the copy is tried, so it is returned even when the copy
        // throws.
        return fileUri;
    }

    /**
     * Maps a file to a MediaStore content URI. It returns the existing row's URI when the DATA
     * column matches the absolute path, inserts a new row if the file exists but is not indexed,
     * and otherwise returns null. The cursor is closed in the finally block on every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String nativePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { nativePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, nativePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private static String uniqueFileName(String filePath, String baseFilename, String extension)
    {
        int index = 0;
        String uniqueFilename = baseFilename + extension;
        File file = new File(filePath, uniqueFilename);
        while(file.exists()) {
            index++;
            uniqueFilename = baseFilename + index + extension;
            file = new File(filePath, uniqueFilename);
        }
        uniqueFilename = filePath + File.separator + uniqueFilename;
        uniqueFilename = "file://" + uniqueFilename;
        return uniqueFilename;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. I/O errors are printed and rethrown, and the
     * finally block closes the input before the output.
     */
    private static void copyStream(AssetFileDescriptor input, File output) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(input.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }


    /**
     * The full-size name list is read on every call, from a different array than the adapter's
     * thumbnail list, using the same position. An empty entry yields "", which the callers check.
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        String[] fileNames = this.getResources().getStringArray(R.array.Gallery143693_photo_files);
        String fileName = fileNames[index];
        if(!"".equals(fileName)) {
            assetPath = "Gallery143693/gallery_0/" + fileName;
        }
        return assetPath;
    }

    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // setStream is called directly only before Gingerbread, and only when
            // WallpaperHelper.isChooserRequired() is false. In every other case the image is handed
            // to another app through setImageAs.
            if((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)&&(!WallpaperHelper.isChooserRequired())) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that WallpaperReceiver can match
                        // the resulting broadcast. It is lowered again if opening or setting the
                        // stream fails.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                setImageAs(index);
            }
        }
    }

    /**
     * Hands the image to another app for use as wallpaper or similar. It copies the asset out,
     * converts the file to a MediaStore content URI and launches a chooser. If the content URI
     * comes back null, nothing is launched.
     */
    private void setImageAs(int index) {
        if (canSetWallpaper) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                // canSetWallpaper is always true at this point, so the copy is named as a
                // wallpaper.
                Uri imageUri = copyAssetToPictures(index, canSetWallpaper);
                File file = new File(imageUri.getPath());
                imageUri  = getMediaUri(this, file);
                if(imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app read and write the content URI without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to handle the chooser, WallpaperHelper's fallback is
                        // used when it has one. Otherwise the asset is streamed straight into
                        // WallpaperManager, as in setWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else
                        {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }

                    // This return makes no difference here, because the method ends anyway after
                    // the enclosing blocks.
                    return;
                }
            }
        }
    }

    /**
     * Looks up the detail activity by class name and opens it through Navigator with the tapped
     * position in the "index_position" extra. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance
     * in the back stack. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            String className = "com.mivorio.dev680484.app777729.Gallery143693_Content";
            Class target = Class.forName(className);
            Intent intent = new Intent(this, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException cnfe) {

        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery143693_activity_title);
    }

    @Override
    protected final boolean canShowInterstitial() {
        // Whether an interstitial may show is left to the shared static PermissionHelper, queried
        // with the key "none".
        return permissionHelper.hasPermission(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        // The banner is reloaded into the same contentAdLayout container that onCreate fills.
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. The group id picks
        // the action. A position of RecyclerView.NO_POSITION is passed up to the superclass.
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case Menu.FIRST:
                    if (canSetWallpaper) {
                        // The request code and position are stored before the permission check.
                        // Both the dialog path and the asynchronous result path read them later.
                        permissionRequestCode = 2;
                        selectedPosition = index;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The rationale dialog requests the permission only on the
                                // positive button. Cancel closes it and leaves the wallpaper
                                // unset.
                                String aMessage = getString(R.string.file_save_permission_request);
                                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery143693.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                builder.setMessage(aMessage)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }
                        else
                        {
                            // The permission is already granted, so the wallpaper is set straight
                            // away without a callback.
                            setWallpaper(selectedPosition);
                        }
                    }
                    return true;
                // This group is consumed with no action.
                case Menu.FIRST + 1:
                    return true;
                // Shares the full-size asset through a content URI made of a provider authority
                // plus the asset path. For example, "a.jpg" ends in
                // "/Gallery143693/gallery_0/a.jpg". The MIME type is always image/jpeg, and an
                // empty asset entry starts nothing.
                case Menu.FIRST + 2:
                    if (canShare) {
                        Intent shareIntent = null;

                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetName = getAssetPath(index);

                            if (assetName != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev680484.app777729.provider.FileAssetProvider/" + assetName));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    break;
            }
        }
        // Unknown groups and NO_POSITION item ids go on to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);
        if(initialIndex == -1) {
            initialIndex = AppConfig.getInitialIndex(this);
        }

        setupLayout();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A cell is first a third of the shorter screen side. spanCount is width divided by
            // cell, rounded up when there is a remainder, and the cell is then shrunk to fill the
            // width. At 1080x1920: min(360, 640) = 360, 1080 / 360 = 3 with no remainder, so the
            // cell stays 360. At 1920x1080: the cell is 360, 1920 / 360 = 5 with 5 < 5.33, so
            // there are 6 columns of 1920 / 6 = 320.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemWidth;
            if (this.spanCount < (double) display.getWidth() / this.itemWidth)
            {
                this.spanCount++;
            }
            this.itemWidth = display.getWidth() / this.spanCount;
            // setHasFixedSize is safe to set here because the item count comes from a fixed
            // resource array.
            recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, itemWidth, this);
            // Spacing of 4.0f is added only in grid mode. The list layouts get no decoration.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            recyclerView.setAdapter(adapter);
        }

        // The banner loads even when no RecyclerView was found in the layout.
        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Case 2 matches permissionRequestCode, the code set when wallpaper is chosen. On a
            // grant it resumes with the stored selectedPosition. A denial or a cancel does
            // nothing.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * onResume, onStart, onStop and the other lifecycle overrides here only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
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
