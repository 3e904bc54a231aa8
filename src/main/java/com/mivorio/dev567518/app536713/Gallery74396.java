/*
 * Shows a grid of photo thumbnails drawn from bundled assets, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square cells
 * from the display and attaches a PhotoAdapter, whose view holders call back into this activity:
 * taps go to openPhotoDetail, and menu items carry the adapter position as item ID and the action
 * as group ID. A wallpaper request first checks storage write permission and keeps the position in
 * pendingPosition, so onRequestPermissionsResult can resume it later. setAsWallpaper then either
 * copies the asset into the public Pictures folder and hands a media-store URI to a "set as"
 * chooser, or streams the asset straight into WallpaperManager. wallpaperPending is raised before
 * a direct write and cleared by WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev567518.app536713;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
 * The activity is its own ItemClickListener, so the view holders built by PhotoAdapter report taps
 * back into openPhotoDetail on this instance.
 */
public class Gallery74396 extends MivorioActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * -1 means not yet looked up; onCreate fills it from AppIdProvider only while it still holds
     * -1.
     */
    int sourceIndex = -1;
    private int lastIndex = -1;
    /**
     * True only between the start of a direct WallpaperManager write and either the system's
     * wallpaper-changed broadcast or a failed write.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * These flags are static so the nested view holders can read them when deciding which
     * context-menu entries to offer; wallpaperEnabled is computed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    private static boolean shareEnabled = true;
    private static MivorioActivity.SettingsChecker adPolicy = new MivorioActivity.SettingsChecker();
    /**
     * Both stay zero until onCreate measures the display.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing between cells; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;

    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void openPhotoDetail(int position) {
        // open the detail screen for a photo
        // If a class named com.mivorio.dev567518.app536713.Gallery74396_Content
        // exists, launch it; otherwise do nothing.
        Class<?> detailActivity = null;
        // The detail activity is looked up by name at run time; if the class cannot be found, a
        // tap does nothing.
        try {
            detailActivity = Class
                    .forName("com.mivorio.dev567518.app536713.Gallery74396_Content");
        } catch (ClassNotFoundException e) {
            return;
        }
        Intent intent = new Intent(this, detailActivity);
        // CLEAR_TOP brings an existing detail screen forward, dropping the activities above it,
        // rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityNavigator.start(this, intent);
    }

    @Override
    protected final boolean isBannerEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityNames() {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery74396_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        // The provider name is fixed here, so the shared SettingsChecker decides on that name
        // alone.
        String adProvider = "none";
        return adPolicy.isEnabled(this, adProvider);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Set to 2 just before permission is asked; onRequestPermissionsResult answers only case 2.
     */
    int permissionRequestCode;

    /**
     * Holds the tapped position across the asynchronous permission dialog, so the wallpaper can be
     * set once permission arrives.
     */
    private int pendingPosition;

    private Uri prepareImageUri(int position, boolean setWallpaper) {
        String imageUrl = getPhotoPath(position);
        if (imageUrl != "") {
            Uri imageUri = Uri.parse(imageUrl);
            if (imageUri != null) {
                File wallpaperFile = null;
                String imageFileName = imageUri.getLastPathSegment();
                // The extension keeps its leading dot, taken from the last dot in the name, so
                // "a.b.jpg" gives ".jpg".
                String imageExt = imageFileName.substring(imageFileName.lastIndexOf("."));
                String baseName = imageFileName;

                // In wallpaper mode every copy is named "wallpaper" plus the source extension, so
                // repeated wallpapers differ only by the counter uniqueFileUrl appends.
                if (setWallpaper) {
                    if (imageFileName == null || "".equals(imageFileName)) {
                        baseName = "wallpaper";
                        imageExt = ".jpg";
                    } else {
                        imageExt = imageFileName.substring(imageFileName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else {
                    if (imageFileName == null || "".equals(imageFileName)) {
                        baseName = "image";
                        imageExt = ".jpg";
                    }
                }

                // On API 8 and above the system's public Pictures directory is used; on older
                // builds the same place is built by hand from the root of external storage.
                final boolean publicDirectoryAvailable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
                File picturesDir = publicDirectoryAvailable
                        ? new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                        File.separator + "Health and Gym Quotes")
                        : new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Health and Gym Quotes");
                // The folder is created on first use, so that uniqueFileUrl has a directory to
                // probe and the copy has somewhere to land.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String picturesPath = picturesDir.getAbsolutePath();
                String filePath = null;
                if (picturesPath != null) {
                    filePath = uniqueFileUrl(picturesPath, baseName, imageExt);
                }
                Uri fileUri = null;
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        wallpaperFile = new File(fileUri.getPath());
                    }
                }
                if (wallpaperFile != null) {
                    try {
                        // The asset is opened through a file descriptor; any IOException here, or
                        // during the copy, ends the method with null.
                        AssetFileDescriptor imageFd = getResources().getAssets().openFd(imageUrl);
                        copyAssetToFile(imageFd, wallpaperFile);
                        // The scan broadcast asks the media store to index the new file, so
                        // gallery apps can list it and findMediaUri has a row to match.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A file that was not written whole is not offered.
                        return null;
                    }
                }
                // Still null if no file path could be built; in that case nothing was copied.
                return fileUri;
            }
        }
        return null;
    }

    @Override
    public void loadAdBanner() {
        super.loadAdBanner();
        LinearLayout adLayout = findViewById(
                R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    private static Uri findMediaUri(Context context, File wallpaperFile) {
        Uri mediaUri = null;
        String filePath = wallpaperFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        String[] imagesProjection = {MediaStore.Images.Media._ID};
        String imagesSelection = MediaStore.Images.Media.DATA + "=? ";
        String[] imagesSelectionArgs = {filePath};
        Cursor cur = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagesProjection,
                imagesSelection, imagesSelectionArgs, null);
        if (cur != null && cur.moveToFirst()) {
            int idColIndex = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cur.getInt(idColIndex);
            // The row ID is appended to the table URI, so an ID of 42 gives the images table URI
            // followed by "/42".
            mediaUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (wallpaperFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            mediaUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every branch, including when it held no row.
        if (cur != null) {
            cur.close();
        }
        return mediaUri;
    }

    /**
     * Maps a grid position to an asset path using R.array.Gallery74396_photo_files; for example,
     * an entry "d.jpg" gives "Gallery74396/gallery_0/d.jpg". An empty entry gives "". The adapter
     * reads a different array for thumbnails, so the two arrays must list the same photos in the
     * same order for positions to match.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] filenames = getResources().getStringArray(
                R.array.Gallery74396_photo_files);

        if (filenames[position] != "") {
            photoPath = "Gallery74396/gallery_" + "0" + "/"
                    + filenames[position];
        }
        return photoPath;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item ID is the adapter position stored by onCreateContextMenu, and the group ID
        // selects the action (1 for wallpaper, 3 for share). -1 is the "no position" value that
        // getAdapterPosition returns while the layout is changing.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and position are stored before asking, because the answer
                    // arrives later in onRequestPermissionsResult or in the dialog callback.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, a dialog explains the need first;
                        // only the OK button goes on to request permission, and Cancel does
                        // nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String fileSaveMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery74396.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(fileSaveMessage)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            // Group 2 is consumed without doing anything; onCreateContextMenu never adds items
            // with that group.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // Sharing makes no copy: the stream URI points at the app's own content
                        // provider authority with the asset path appended, and the receiving app
                        // reads the file through that provider.
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                ContentResolver.SCHEME_CONTENT +
                                        "://com.mivorio.dev567518.app536713.provider.FileAssetProvider/"
                                        + photoPath));
                        shareIntent = Intent.createChooser(sendIntent,
                                getString(R.string.share_using));
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (sourceIndex == -1) {
            sourceIndex = AppIdProvider.getIndex(this);
        }
        initializeViews();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Square cells of about a third of the smaller screen side, widened to fill the row
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The final columnWidth becomes the thumbnail size, which the view holder applies to
            // both sides to make each cell square.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, where the cells sit side by side.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(
                R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    private static String uniqueFileUrl(
            String picturesPath, String baseName, String imageExt) {
        int count = 0;
        String fileName = baseName + imageExt;
        File file = new File(picturesPath, fileName);
        while (file.exists()) {
            count++;
            fileName = baseName + count + imageExt;
            file = new File(picturesPath, fileName);
        }
        return "file://" + picturesPath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks; any I/O failure is logged and rethrown, so prepareImageUri
     * returns null instead of offering a partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor imageFd, File wallpaperFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] bytes = new byte[8192];
            int read;
            in = new BufferedInputStream(imageFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(wallpaperFile));
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream also flushes its buffer, so the file is complete only
            // after out.close() returns.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the wallpaper request; a denial, or an empty result array from a cancelled
     * request, leaves the wallpaper unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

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

    /**
     * On API 9 and above, or wherever WallpaperHelper reports a chooser, the user picks a "set as"
     * target through chooseSetWallpaper. Otherwise the asset is streamed directly into
     * WallpaperManager, and success is announced later by WallpaperReceiver.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.isChooserAvailable()) {
            chooseSetWallpaper(position);
            return;
        }
        String imageUrl = getPhotoPath(position);
        if (imageUrl != "") {
            try {
                // The flag is raised before the write so that the wallpaper-changed broadcast
                // produces the success toast; a failed write lowers it again and shows a failure
                // toast.
                wallpaperPending = true;
                InputStream imageStream = getResources().getAssets().open(imageUrl);
                WallpaperManager manager = WallpaperManager.getInstance(this);
                try {
                    manager.setStream(imageStream);
                } finally {
                    imageStream.close();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves a media-store URI for the copy, and offers it
     * through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser, it either defers
     * to WallpaperHelper or falls back to the direct WallpaperManager write.
     */
    private void chooseSetWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String imageUrl = getPhotoPath(position);
        if (imageUrl != "") {
            // wallpaperEnabled is always true past the guard above, so the copy is named as a
            // wallpaper.
            Uri imageUri = prepareImageUri(position, wallpaperEnabled);
            if (imageUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the media URI with this app's access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException anf) {
                    // Reached only when no activity handles the chooser intent; WallpaperHelper
                    // decides whether it deals with that case itself.
                    if (WallpaperHelper.shouldHandleMissingChooser()) {
                        WallpaperHelper.handleMissingChooser(this);
                    } else {
                        try {
                            if (imageUrl != "") {
                                try {
                                    // This is the same direct write as in setAsWallpaper, with the
                                    // same pending flag and failure toast.
                                    wallpaperPending = true;
                                    InputStream imageStream = getResources().getAssets().open(imageUrl);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(imageStream);
                                    } finally {
                                        imageStream.close();
                                    }
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (NullPointerException npe) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies one square thumbnail cell for each entry of R.array.Gallery74396_photo_index_files;
     * images come through the shared PhotoStateStore cache, each paired with a ThumbnailLoadTask.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter {
        private PhotoStateStore thumbnailCache = null;
        int fileArrayId = R.array.Gallery74396_photo_index_files;
        Resources resources;
        String[] fileNames;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);
            this.thumbnailCache = PhotoStateStore.getInstance(context);

            resources = context.getResources();
            fileNames = resources
                    .getStringArray(fileArrayId);

            this.thumbSize = thumbSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null) {
                return;
            }
            // Load the thumbnail.
            ImageView view = viewHolder.thumbnail;
            if (view != null) {
                String dir = "Gallery74396";
                String id = "0";
                // Built the same way as getPhotoPath, but from the index array, for example
                // "Gallery74396/gallery_0/d.jpg".
                String thumbUrl = dir + "/gallery_" + id + "/" + fileNames[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, thumbUrl);
                // The tag records which URL the view is waiting for; it is cleared only when the
                // cache hands back a drawable straight away.
                viewHolder.thumbnail.setTag(thumbUrl);
                // A null result leaves the view's current image and its tag in place; the task for
                // this URL has already been given to the cache.
                BitmapDrawable drawable = thumbnailCache.getDrawable(thumbUrl, task);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the column width, so every cell is sized to match the grid.
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }

        /**
         * Holds one cell's thumbnail and turns taps and long-presses into calls on the shared
         * ItemClickListener and context-menu entries.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int itemWidth, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // A long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (Gallery74396.wallpaperEnabled || Gallery74396.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The same value is used for width and height, which makes the thumbnail
                    // square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position may be -1 during layout changes; it is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as each item's ID so onContextItemSelected knows which
                // photo was pressed.
                int position = getAdapterPosition();
                menu.setHeaderTitle(
                        R.string.photo_context_menu_title);
                if (Gallery74396.wallpaperEnabled) {
                    // Group 1 marks the wallpaper action and group 3 the share action, matching
                    // the cases in onContextItemSelected.
                    menu.add(
                            1,
                            position,
                            0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (Gallery74396.shareEnabled) {
                    menu.add(
                            3,
                            position,
                            0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }


    /**
     * The receiver is an inner class so it can read and clear the activity's wallpaperPending. It
     * toasts only when a direct write is pending, so changes made through the chooser or by other
     * apps pass silently.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
