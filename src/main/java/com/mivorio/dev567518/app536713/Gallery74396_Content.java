/*
 * Shows the photos bundled as assets in a swipeable pager, one PhotoViewerFragment per entry of
 * the Gallery74396_photo_files array, and offers caption toggling, sharing and setting a photo as
 * wallpaper from the options and context menus. The activity owns a PhotoPagerAdapter whose weak
 * fragment cache lets a caption change reach every live page, and its page-change callbacks keep
 * pages in step while swiping. Sharing copies the asset into private storage and hands it out
 * through a file provider URI. Wallpaper first checks storage permission, then copies the asset
 * into public Pictures storage and offers it through an ACTION_ATTACH_DATA chooser, falling back
 * to WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only when wallpaperPending was set here.
 */
package com.mivorio.dev567518.app536713;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.view.MenuInflater;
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

public class Gallery74396_Content
extends MivorioActivity
implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;

    /**
     * Set true by the constructor, so onCreate moves the pager to the index_position extra of the
     * launching intent.
     */
    private boolean restorePosition;
    /**
     * Gates both menus and setAsWallpaper: wallpaper actions exist only when DeviceCapabilities
     * does not report a limited device.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    private boolean shareEnabled = true;

    /**
     * Also decides whether the captions item stays in the options menu; with false the item is
     * removed and a fresh start shows no captions.
     */
    private boolean captionsEnabledByDefault = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
     * failure, so the success toast appears only for wallpapers set by this activity.
     */
    private boolean wallpaperPending = false;

    /**
     * Caption state shared by all pages: saved under CaptionState, handed to each new fragment by
     * getItem and pushed to live ones by updateFragment.
     */
    private boolean captionsVisible = captionsEnabledByDefault;

    /**
     * Must be obtained before the adapter is built, because getItem passes it to every fragment it
     * creates.
     */
    private PhotoStateStore stateStore = null;

    public Gallery74396_Content() {
        restorePosition = true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery74396_activity_title);
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    public int getThemeResId() {
        // Maps each unpinned detail theme to its pinned counterpart, with or without a background
        // image; any other theme passes through unchanged.
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    protected boolean isAdEnabled() {
        return settingsChecker.isEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void loadAdBanner() {
        // Adds the content-sized banner into contentAdLayout after the base ads; onCreate loads
        // the same banner directly as well.
        super.loadAdBanner();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdConfig.AdSizes.CONTENT);
    }

    @Override
    public String[] getActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeViews();

        // A restored state defaults to visible captions when CaptionState is missing, while a
        // fresh start uses captionsEnabledByDefault.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabledByDefault;

        stateStore = PhotoStateStore.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for every wallpaper change; the matching unregisterReceiver in onDestroy must
        // stay paired with this call or the activity leaks the receiver.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current density, e.g. 32 px at density 2.0, used as the
        // gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // The activity itself receives the page-change callbacks, implemented by the onPage
        // methods below.
        pager.setOnPageChangeListener(this);

        // With no extras, or an index_position of -1, the pager keeps its initial page.
        if(restorePosition) {
            Bundle bundle = getIntent().getExtras();
            int index = -1;

            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }

            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout, AdConfig.AdSizes.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource from XML.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Drops the captions item when captions are off by default and the wallpaper item when
        // wallpaper is disabled, so only usable actions remain.
        if(menu != null) {
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than from the menu resource, shown as an action with the
        // share icon.
        if (shareEnabled) {
            MenuItem item;

            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            case R.id.captions:
                // Toggling flips the shared state, animates the change on the visible page, then
                // applies it without animation to every other fragment still reachable through the
                // adapter's weak cache.
                captionsVisible = !captionsVisible;
                int pos = pager.getCurrentItem();
                updateFragment(pos, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // Pages that were destroyed or collected give a missing or cleared reference
                    // and are skipped; they pick up captionsVisible from getItem when rebuilt.
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != pos && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Goes through the permission check, which sets the wallpaper for the current page
                // at once when storage write permission is already granted.
                checkStoragePermission();
                return true;
            case R.id.share:
                int currentIndex = pager.getCurrentItem();
                // A null chooser means the asset could not be copied, and the tap does nothing.
                Intent chooser = createShareChooser(currentIndex);
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if(state != null){
            // A missing key restores visible captions, matching the default used in onCreate.
            captionsVisible = state.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        if(state != null) {
            // Stored so onCreate and onRestoreInstanceState can bring back the toggle after
            // recreation.
            state.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Context Menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Items are told apart by group id only, 1 for wallpaper and 3 for share; every item
            // id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Make sure there is a position we can use.
        int position = pager.getCurrentItem();
        // Hands off to the base handler when the pager reports -1.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // Use the groupId to route the action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                break;
            // No item is ever added with group 2, so this case only consumes the event.
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = createShareChooser(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Maps a page index to its asset path under Gallery74396/gallery_0/, or returns an empty
     * string when the index is out of range; e.g. with four files index 3 gives the fourth name
     * and index 4 gives an empty path.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery74396_photo_files);
        if(index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            path = "Gallery74396/gallery_0/" + photoFiles[index];
        }

        return path;
    }

    /**
     * Builds an ACTION_SEND for the photo at index by copying the asset into getFilesDir under a
     * name made from the current time in milliseconds plus the asset's extension, so repeated
     * shares do not overwrite each other.
     */
    private Intent createShareIntent(int index) {
        if(shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String filename = getPhotoPath(index);
            if (filename != "") {
                String ext = filename.substring(filename.lastIndexOf("."));
                String copyName = System.currentTimeMillis() +  ext;
                File file = new File(getFilesDir(), copyName);
                Uri uri;

                // We need to copy the image to a file so we can share it using a URI.
                try {
                    InputStream iStream = getAssets().open(filename);
                    byte[] buffer = new byte[1024];
                    FileOutputStream oStream = new FileOutputStream(file);
                    int read;
                    // Copies in 1 KB chunks until read returns no more bytes.
                    while((read = iStream.read(buffer, 0, 1024)) > 0){
                        oStream.write(buffer, 0, read);
                    }
                    oStream.close();
                    iStream.close();

                    // The provider authority is the package name plus .provider; the read grant
                    // lets the receiving app open the content URI.
                    uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }catch(Exception e){
                    // Any copy or URI failure turns into null, which createShareChooser treats as
                    // nothing to share.
                    intent = null;
                }

                return intent;
            }
        }

        return null;
    }

    private Uri prepareImageUri(int index, boolean forWallpaper) {
        String path = getPhotoPath(index);

        if(path != ""){
            Uri uri = Uri.parse(path);

            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                String ext = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if(fileName != null && !"".equals(fileName)){
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }else{
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                File mediaStorageDir;
                // Older releases build the same Pictures path by hand from the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Health and Gym Quotes");
                } else {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Health and Gym Quotes");
                }

                // Creates the folder and any missing parents on first use.
                if(!mediaStorageDir.exists()){
                    mediaStorageDir.mkdirs();
                }

                String file = mediaStorageDir.getAbsolutePath();

                if(file != null){
                    file = uniqueFileName(file, fileName, ext);
                }

                Uri fileUri;
                File fileObj = null;
                if(file != null){
                    fileUri = Uri.parse(file);

                    if(fileUri != null){
                        fileObj = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if(fileObj != null){
                    try {
                        // An IOException from openFd or the copy returns null: a file that was not
                        // written whole is not offered.
                        copyAsset(getResources().getAssets().openFd(path), fileObj);

                        // Announces the new file to the media scanner so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Streams the descriptor's bytes into dst through 8 KB buffers; both streams are closed in
     * finally, and an IOException from copying or closing is logged and rethrown.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            }catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks the file's absolute path up in the external images media store and returns its content
     * URI built from _ID; if no row matches but the file exists it inserts a row holding only the
     * DATA path and returns the new URI, otherwise null.
     */
    private static Uri findMediaUri(Context context, File file) {
        Uri uri;
        String path = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            uri = null;
        }

        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String uniqueFileName(String path, String fileName, String ext){
        String finalFileName = fileName + ext;
        File file = new File(path, finalFileName);
        for(int i = 1; file.exists(); i++, file = new File(path, finalFileName)){
            finalFileName = fileName + i + ext;
        }
        return "file://" + path + File.separator + finalFileName;
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when WallpaperHelper reports attach-data support, the photo
            // is offered through a system chooser; otherwise the asset stream is written straight
            // to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserAvailable()) {
                attachAsWallpaper(index);
            } else {
                String path = getPhotoPath(index);

                // Set the wallpaper straight from the asset.
                if (path != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast it triggers
                        // shows the success toast; reset on failure so a later change elsewhere
                        // stays silent.
                        wallpaperPending = true;

                        InputStream iStream = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(iStream);
                        } finally {
                            iStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void attachAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String path = getPhotoPath(index);

        if(path != "") {
            // wallpaperEnabled is always true past the guard above, so the copy is named
            // wallpaper.
            Uri fileUri = prepareImageUri(index, wallpaperEnabled);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }

            File file = new File(fileUri.getPath());
            // The chooser gets the media store content URI rather than the file URI.
            Uri imageUri = findMediaUri(this, file);

            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Read and write grants apply to the content URI; NEW_TASK lets the chooser start
                // in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch(ActivityNotFoundException e) {
                    if (WallpaperHelper.shouldHandleMissingChooser()) {
                        WallpaperHelper.handleMissingChooser(this);
                    } else {
                        try {
                            if (path != "") {
                                try {
                                    wallpaperPending = true;

                                    InputStream iStream = getResources().getAssets().open(path);
                                    try {
                                        WallpaperManager.getInstance(Gallery74396_Content.this).setStream(iStream);
                                    } finally {
                                        iStream.close();
                                    }
                                } catch(IOException ioe) {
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
     * Wraps the share intent in a chooser titled share_using, or returns null when sharing is off
     * or the copy failed.
     */
    private Intent createShareChooser(int index) {
        if(shareEnabled) {
            Intent intent = createShareIntent(index);

            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Ignores positions outside the adapter; instantiateItem reuses the adapter's fragment for a
     * live page or builds one through getItem, and records it in fragmentCache.
     */
    private void updateFragment(int pos, boolean visible, boolean animate) {
        if(pos >= 0 && pos < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, pos);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Runs on every wallpaper change but toasts only when this activity set wallpaperPending, then
     * clears the flag so later changes by other apps stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    // Page change callbacks
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * While scrolling between position and position + 1, both pages get the current caption state
     * without animation, so the page sliding in already matches the toggle.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.pageState = null;

        // The newly selected page is brought in line with captionsVisible without animation.
        updateFragment(position, captionsVisible, false);
    }

    /**
     * Serves one PhotoViewerFragment per asset in Gallery74396_photo_files; the titles and
     * captions arrays are read at the same position, so all three arrays must be the same length.
     */
    public final class PhotoPagerAdapter
    extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by position let the activity reach live fragments without keeping
         * destroyed ones alive; instantiateItem replaces an entry and destroyItem clears it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager mgr){
            super(mgr);
        }

        @Override
        public int getCount(){
            // Reads the array length on every call, so the page count always matches the resource.
            return getResources().getStringArray(R.array.Gallery74396_photo_files).length;
        }

        @Override
        public Fragment getItem(int position){
            Fragment fragment = null;
            Resources res = getResources();
            if(res != null) {
                final String[] files = res.getStringArray(R.array.Gallery74396_photo_files);
                final String[] titles = res.getStringArray(R.array.Gallery74396_photo_titles);
                final String[] captions = res.getStringArray(R.array.Gallery74396_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The fragment gets the full asset path and the caption state at creation
                    // time; later toggles reach it through fragmentCache.
                    fragment = PhotoViewerFragment.newInstance("Gallery74396/gallery_0/" + files[position], titles[position], captions[position], captionsVisible, stateStore);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if(obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> item = fragmentCache.get(position);
                if (item != null) {
                    // Clears the old reference before replacing it, so nothing still holding it
                    // sees a stale fragment.
                    item.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its reference is cleared, so lookups for this position give
            // null until the page is instantiated again.
            WeakReference<Fragment> item = fragmentCache.get(position);
            if (item != null) {
                item.clear();
            }
        }
    }

    /**
     * One checker shared by all instances, used by isAdEnabled.
     */
    private static MivorioActivity.SettingsChecker settingsChecker = new MivorioActivity.SettingsChecker();

    /**
     * Captured by the rationale dialog's listener, so it must be set before that dialog can be
     * answered.
     */
    private int permissionRequestCode;

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener)
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();

        dialog.show();
    }

    /**
     * Sets the wallpaper for the current page at once when WRITE_EXTERNAL_STORAGE is granted;
     * otherwise requests it with code 2, showing a rationale dialog first when the platform asks
     * for one, and onRequestPermissionsResult finishes the job.
     */
    private void checkStoragePermission()
    {
        //check if permission was granted
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block this thread waiting for the user's
                // response! After the user sees the explanation, try again to request the permission.
                showConfirmDialog(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Only the positive button requests the permission; any other
                                // choice drops the wallpaper action.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery74396_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
        else {
            // permission granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 matches the requests from checkStoragePermission; a denial or an empty result
            // array, as on a cancelled request, does nothing.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
