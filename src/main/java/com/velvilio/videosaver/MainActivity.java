/*
 * Finds WhatsApp or WhatsApp Business status images and videos and shows them in three tabs:
 * images, videos and saved items. Once both storage permissions are granted, checkAvailability
 * maps the current type to a package and, if that package is installed, calls loadData. loadData
 * clears the shared allStatus list and fills it either by listing a directory (loadWa) or, when
 * Helper.is11() holds, through a document tree URI kept in Pref under the type key (loadWa11 and
 * getData). With no usable URI the grant button opens the system folder picker, and
 * onActivityResult saves the chosen tree and reloads. The drawer, rating, sharing, ads and exit
 * dialog are separate UI wiring.
 */
package com.velvilio.videosaver;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velvilio.videosaver.adapter.TabAdapter;
import com.velvilio.videosaver.ads.Admob;
import com.velvilio.videosaver.frags.StatusImageFrag;
import com.velvilio.videosaver.frags.StatusSavedFrag;
import com.velvilio.videosaver.frags.StatusVideoFrag;
import com.velvilio.videosaver.helper.Const;
import com.velvilio.videosaver.helper.Helper;
import com.velvilio.videosaver.helper.Pref;
import com.velvilio.videosaver.model.StatusModel;
import com.velvilio.videosaver.update.IAU;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager pager;
    /**
     * Icons by tab index, in the order setTabs adds the pages: image, video, saved.
     */
    private final int[] tabIcons = {
            R.drawable.ic_camera,
            R.drawable.ic_videocam,
            R.drawable.ic_rsave_status
    };
    /**
     * The one list that both loaders append to and that the image and video pages receive;
     * loadData clears it before each load.
     */
    List<StatusModel> allStatus = new ArrayList<>();
    NavigationView nav;
    DrawerLayout drawerLayout;
    TextView grantPerm;
    /**
     * Matched in onActivityResult to recognise the folder picker's result.
     */
    final int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 1011;
    ProgressBar loader;
    /**
     * Last value read from or written to Pref for the current type: "0" makes loadWa11 ask for a
     * folder, any other value is treated as a tree URI string.
     */
    private String namedataprefs;
    /**
     * Either "wa" or "wab"; tested with contains("wab"), which "wa" does not match, and also used
     * as the Pref key for that app's tree URI.
     */
    String type = "wa";
    String TAG = "debugstatussaver";
     String TAG2 = "debugstatussaver2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system makes the status pages again after rotation or a restart, and they take the
        // list that they show in their constructors. They get this activity's list, which the
        // loaders fill.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (className.equals(StatusImageFrag.class.getName())) return new StatusImageFrag(allStatus);
                if (className.equals(StatusVideoFrag.class.getName())) return new StatusVideoFrag(allStatus);
                // Any other page class, including StatusSavedFrag, is made by the default factory.
                return super.instantiate(classLoader, className);
            }
        });
        // The factory is set before super.onCreate because that call restores saved fragments, and
        // it must use the factory to do so.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        pager = findViewById(R.id.vpager);
        grantPerm = findViewById(R.id.grantPermission);
        loader = findViewById(R.id.statusLoader);


        // Asks for both storage permissions at once; the listener runs after the user answers or
        // when they were already granted.
        Dexter.withContext(this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    try {
                        // checkAvailability may fill the list before setTabs runs (loadWa), start
                        // a background load that calls setTabs again later (getData), or load
                        // nothing. Any exception is only logged.
                        checkAvailability();
                        setTabs(allStatus);
                    } catch (Exception e) {
                        Log.d(TAG, "onPermissionsChecked: " + e.toString());
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Allow Permission..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Goes straight on to the system prompt, with no rationale dialog of its own.
                permissionToken.continuePermissionRequest();
            }

        }).check();


        setDrawer();
        // The market: link needs a store app; if no activity handles it, the web URL is opened
        // instead.
        findViewById(R.id.btn_rate).setOnClickListener(v -> {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        });
        findViewById(R.id.btn_wa).setOnClickListener(v -> showOpenDialog());
        findViewById(R.id.btn_info).setOnClickListener(v -> {
            new AlertDialog.Builder(MainActivity.this).setTitle("How To Use").setMessage("1. Open WhatsApp\n\n2. Watch Full Status.\n\n3.Back To This App\n\n4. Now Your Status Visible here.\n\n5. By Clicking On Save Button , Save Status Image and Video in your Gallery").setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        });
        FloatingActionButton switchMode = findViewById(R.id.fab_switchVersion);
        // Toggles type between "wa" and "wab" and reloads the statuses for the new app.
        switchMode.setOnClickListener(v -> {
            if (type.contains("wab")) {
                type = "wa";
                // A saved value for "wa" that contains "business" (case ignored) is reset to "0",
                // so loadWa11 asks for a folder again; the "wab" branch resets a value that lacks
                // "business".
                if (Pref.getPref("wa", MainActivity.this).toLowerCase().contains("business"))
                    Pref.setPref("0", type, MainActivity.this);
                switchMode.setImageResource(R.drawable.wab);
            } else {
                switchMode.setImageResource(R.drawable.ic_whatsapp);
                type = "wab";
                if (!Pref.getPref("wab", MainActivity.this).toLowerCase().contains("business"))
                    Pref.setPref("0", type, MainActivity.this);
            }
            // Runs with the new type; no setTabs call is made here, because each loader calls it
            // itself.
            checkAvailability();
        });
        Admob.loadInter(MainActivity.this);
        Admob.setBanner(MainActivity.this, findViewById(R.id.banner_main));

        new IAU(this);

        Log.d(TAG, "On main: "+Pref.getPref(type,this));
    }

    /**
     * "wa" maps to com.whatsapp and "wab" to com.whatsapp.w4b. The package is stored under
     * "defaultWa" before the install check, so it is saved even when the app is missing. In that
     * case only a toast is shown and allStatus is left as it was.
     */
    private void checkAvailability() {
        String pkg = "com.whatsapp";
        if (type.contains("wab")) {
            pkg = "com.whatsapp.w4b";
        }
        Pref.setPref(pkg,"defaultWa",this);
        if (Helper.isPackageInstalled(this, pkg)) {

            loadData();
        } else {
            Toast.makeText(this, "Not Installed..", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Clearing first keeps entries from the other app from mixing in after a type switch.
     */
    private void loadData() {
        allStatus.clear();

        // Helper.is11() chooses the document-tree route instead of plain file listing.
        if (Helper.is11()) {
            loadWa11();
        } else {
            loadWa();
        }
    }

    /**
     * Each call builds a new adapter with new page objects over the given list, so calling it
     * again after a load replaces the pages.
     */
    private void setTabs(final List<StatusModel> allStatus) {
        tabLayout = findViewById(R.id.main_tabbed);
        final int tabSelected = getResources().getColor(R.color.black);
        final int tabUnselected = getResources().getColor(R.color.icon);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(pager);
        TabAdapter mMyAdapter = new TabAdapter(getSupportFragmentManager());
        mMyAdapter.addFragment(new StatusImageFrag(allStatus), "");
        mMyAdapter.addFragment(new StatusVideoFrag(allStatus), "");
        mMyAdapter.addFragment(new StatusSavedFrag(), "");
        pager.setAdapter(mMyAdapter);

        // Indexes 0 to 2 exist only because setupWithViewPager has made one tab per adapter page,
        // added just above in this order.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        // Extending ViewPagerOnTabSelectedListener, and calling super in each method, keeps tab
        // clicks moving the pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                try {
                    // The selected tab's icon is tinted with the black color; unselected tabs get
                    // the icon color.
                    tab.getIcon().setColorFilter(tabSelected, PorterDuff.Mode.SRC_IN);

                } catch (Exception e) {
                    Log.d(TAG, "onTabSelected: " + e.toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                tab.getIcon().setColorFilter(tabUnselected, PorterDuff.Mode.SRC_IN);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });

        // The listener fires only on later changes, so the first colors are set here, with tab 0
        // shown as selected.
        tabLayout.getTabAt(0).getIcon().setColorFilter(tabSelected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(tabUnselected, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(tabUnselected, PorterDuff.Mode.SRC_IN);

    }

    /**
     * Lists the status directory built from Const paths directly, without a document tree.
     */
    private void loadWa() {
        loader.setVisibility(View.VISIBLE);
        String wabx = Const.waxDirectory + Const.wabXFolder + Const.waSubFolder;
        String wax = Const.waxDirectory + Const.waXFolder + Const.waSubFolder;
        File wa_directory = new File(wax);
        // listFiles returns null when the directory is missing or unreadable; then nothing is
        // added and setTabs is not called from here.
        File[] files = wa_directory.listFiles();
        // For "wab" the listing is replaced with the Business directory, after the plain directory
        // has already been listed.
        if (type.contains("wab")) {
            File d = new File(wabx);
            files = d.listFiles();

        }
        if (files != null) {
            for (File f : files) {
                // Lowercasing only the test string lets "clip.MP4" count as video, while the title
                // keeps its original case.
                String fileType = f.getName().toLowerCase();
                String title = f.getName();
                String fullPath = f.getAbsolutePath();
                Log.d(TAG, "loadWa: " + fullPath);

                // Only .mp4, .jpg and .png names are kept; "a.JPG" becomes an "image" entry and
                // any other file is skipped.
                if (fileType.endsWith(".mp4") || fileType.endsWith(".jpg") || fileType.endsWith(".png")) {
                    if (fileType.endsWith(".mp4")) {
                        allStatus.add(new StatusModel("video", title, fullPath));
                    } else {
                        allStatus.add(new StatusModel("image", title, fullPath));
                    }
                }
            }
            loader.setVisibility(View.GONE);
            setTabs(allStatus);
        }
    }

    /**
     * Both the pager and the grant button are hidden first; exactly one of them reappears, either
     * here or in getData.
     */
    private void loadWa11() {
        namedataprefs = Pref.getPref(type,MainActivity.this);
        pager.setVisibility(View.GONE);
        grantPerm.setVisibility(View.GONE);

        if (namedataprefs.equals("0")) {
            grantPerm.setVisibility(View.VISIBLE);
        } else {
            // Returns null unless the saved tree exists and can be read and written, so a revoked
            // or missing grant shows the button again.
            if (getFromSdcard() != null) {
                getData();
                Log.d(TAG2, "loadWa11: ");
            } else {
                grantPerm.setVisibility(View.VISIBLE);
                Log.d(TAG2, "loadWa11: null");
            }
        }

        // Bound on each call, so the picker opens for whichever type was current at the last load.
        grantPerm.setOnClickListener(v -> grantAnd11permission(type));

    }

    /**
     * Lists the tree on the AsyncTask executor and appends to allStatus off the main thread; the
     * views and tabs are updated afterwards through runOnUiThread.
     */
    private void getData() {
        loader.setVisibility(View.VISIBLE);
        AsyncTask.execute(() -> {
            try {
                final DocumentFile[] allFiles = getFromSdcard();
                // A null listing jumps to the catch, which only prints the trace, so nothing is
                // added and the views are left as they were.
                if (allFiles == null) {
                    throw new IllegalStateException();
                }

                for (DocumentFile d : allFiles) {
                    // The extension test uses the lowercased content URI string, and fullPath
                    // holds that URI instead of a file path, unlike loadWa.
                    String fileType = d.getUri().toString().toLowerCase();
                    String title = d.getName();
                    String fullPath = d.getUri().toString();

                    if (fileType.endsWith(".mp4") || fileType.endsWith(".jpg") || fileType.endsWith(".png")) {
                        if (fileType.endsWith(".mp4")) {
                            allStatus.add(new StatusModel("video", title, fullPath));
                        } else {
                            allStatus.add(new StatusModel("image", title, fullPath));
                        }
                    }
                }
                runOnUiThread(() -> {
                    pager.setVisibility(View.VISIBLE);
                    grantPerm.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    setTabs(allStatus);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Parses the value saved under the current type as a tree URI and returns its children, or
     * null when fromTreeUri gives null or the tree fails the exists, read or write checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private DocumentFile[] getFromSdcard() {
        DocumentFile file = DocumentFile.fromTreeUri(MainActivity.this, Uri.parse(Pref.getPref(type,MainActivity.this)));
        Log.d(TAG2, "uri : " + file);

        if (file != null && file.exists()) {
            if (file.canRead() && file.canWrite()) {
                return file.listFiles();
            }
        }

        return null;
    }


    /**
     * Opens the system folder picker, aimed at the chosen app's status folder; the result arrives
     * in onActivityResult with REQUEST_ACTION_OPEN_DOCUMENT_TREE.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void grantAnd11permission(String tp) {
        String pkg = "com.whatsapp";
        if(tp.contains("wab")){
            pkg = "com.whatsapp.w4b";
        }
        if (Helper.isPackageInstalled(MainActivity.this, pkg)) {
            StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            Intent intent;
            String statusDir = getWhatsupFolder(tp);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                // On Q and later the primary volume supplies the intent, and its INITIAL_URI extra
                // is a tree root URI. Replacing "/root/" with "/document/" and appending "%3A" (an
                // encoded ':') plus statusDir turns it into a document URI for that folder.
                intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                String scheme = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                scheme = scheme.replace("/root/", "/document/");
                scheme += "%3A" + statusDir;
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(scheme));
            } else {
                // Before Q, statusDir is passed as the initial URI on a plain
                // ACTION_OPEN_DOCUMENT_TREE intent.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(statusDir));
            }
            // These flags ask for a read, write, persistable, prefix grant over the tree, as
            // getFromSdcard needs read and write.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

        } else {
            Toast.makeText(this, "Please Install WhatsApp For Download Status!!!!!", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns a folder path relative to the volume root, with each '/' encoded as %2F, for use
     * after "%3A" in grantAnd11permission. The File check on the built external storage path picks
     * the Android/media form or the top-level form.
     */
    public String getWhatsupFolder(String tp) {
        String path = Const.waFolder;
        // Uses equals here but contains elsewhere; with only "wa" and "wab" as values, both give
        // the same result.
        if (tp.equals("wab")) {
            path = Const.wabFolder;
        }
        StringBuilder s = new StringBuilder();
        s.append(Environment.getExternalStorageDirectory());
        s.append(File.separator);
        s.append(path);
        s.append(File.separator);
        s.append("Media");
        s.append(File.separator);
        s.append(".Statuses");
        String dir;
        if (tp.equals("wab")) {
            if (new File(s.toString()).isAbsolute() || new File(s.toString()).isDirectory()) {
                dir = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
            } else {
                dir = "WhatsApp Business%2FMedia%2F.Statuses";
            }
        } else {
            if (new File(s.toString()).isAbsolute() || new File(s.toString()).isDirectory()) {
                dir = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
            } else {
                dir = "WhatsApp%2FMedia%2F.Statuses";
            }
        }
        return dir;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == REQUEST_ACTION_OPEN_DOCUMENT_TREE) {
                // the folder picker was cancelled
                if (data == null) {
                    return;
                }

                // The tree URI the user picked.
                Uri tree = data.getData();
                // The save and reload are posted to the main looper and run 100 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    namedataprefs = tree.toString();

                    // Saved under the current type key, which loadWa11 and getFromSdcard read on
                    // later loads.
                    Pref.setPref(namedataprefs,  type,MainActivity.this);
                    try {
                        // Persisting the grant keeps the tree URI readable and writable after a
                        // restart, as getFromSdcard needs both. A failure is only logged, and the
                        // URI stays saved.
                        getContentResolver().takePersistableUriPermission(Uri.parse(namedataprefs), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Appends to allStatus as it stands, since nothing in this path clears it
                    // first.
                    getData();

                }, 100);
            } else {
                // Any other request code also triggers a reload, and any failure from it is
                // dropped.
                try {
                    getData();
                }catch (Exception ignored){}
            }
        } catch (Exception e) {
            Log.d(TAG, "onActivityResult: " + e.toString());
        }
    }

    /**
     * Shows a dialog for choosing which app to launch.
     */
    private void showOpenDialog() {
        final Dialog dialogloader = new Dialog(MainActivity.this);
        dialogloader.setContentView(R.layout.popup_lay);
        dialogloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        RelativeLayout btnWapp = dialogloader.findViewById(R.id.btn_wapp);
        RelativeLayout btnWappBus = dialogloader.findViewById(R.id.btn_wapp_bus);

        btnWapp.setOnClickListener(arg0 -> {

            try {
                // getLaunchIntentForPackage gives null when the app is not installed; copying null
                // then throws, and the catch shows the toast. The dialog closes either way.
                Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            }

            dialogloader.dismiss();
        });

        btnWappBus.setOnClickListener(arg0 -> {
            try {
                // Launch failures here are caught too, printed, and shown as a toast before the
                // dialog closes.
                startActivity(getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "WhatsApp Business not Installed", Toast.LENGTH_SHORT).show();
            }
            dialogloader.dismiss();
        });
        dialogloader.show();

    }

    /**
     * Wires the navigation drawer's menu items and the button that opens the drawer.
     */
    private void setDrawer() {
        nav = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        nav.setNavigationItemSelectedListener(menuItem -> {

            switch (menuItem.getItemId()) {

                // Same store-link fallback as the rate button in onCreate.
                case R.id.nav_rate:
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                    break;
                case R.id.nav_about:
                    new AlertDialog.Builder(MainActivity.this).setTitle("Disclaimer").setMessage("1. Status Saver is not partnered with WhatsApp in any way. It is just a tool to save the WhatsApp statuses easily\n\n" + "2. We don't own the copyrights of any Status. So please download or use status for commercial purposes by taking respective owner's permission.\n\n").setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                    break;
                case R.id.nav_feedback:
                    // Opens an email chooser addressed to Const.FEEDBACK_EMAIL, with the app name
                    // as the subject.
                    composeEmail(Const.FEEDBACK_EMAIL, getString(R.string.app_name));
                    break;
                case R.id.nav_share:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Shares the store link for this app's own package as plain text.
                    String shareBody = "Hey buddy! Download *" + getString(R.string.app_name) + "* App to get Lyrics Status,status,images,memes,quotes,poems and sayari :\n\n https://play.google.com/store/apps/details?id=" + getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Developed By Sample Studio");
                    startActivity(Intent.createChooser(sharingIntent, "Developed By Sample Studio"));
                    break;
                case R.id.nav_privacy_policy:
                    Helper.openLink(Const.PRIVACY_POLICY, MainActivity.this);
                    break;
            }
            // Runs after every item, including ids that match no case, toggling the drawer, which
            // closes it when the tap came from inside the open drawer.
            if (drawerLayout.isDrawerOpen(nav)) {
                drawerLayout.closeDrawer(nav);
            } else {
                drawerLayout.openDrawer(nav);
            }
            return true;
        });

        ImageView navBtn = findViewById(R.id.openNav);
        navBtn.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(nav)) {
                drawerLayout.closeDrawer(nav);
            } else {
                drawerLayout.openDrawer(nav);
            }
        });
    }

    /**
     * Uri.fromParts builds the mailto: URI so the address is encoded as needed, and the chooser
     * lets the user pick an email app; the body text is fixed.
     */
    public void composeEmail(String address, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", address, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public void onBackPressed() {

        // While the activity is not finishing, back opens the exit dialog and the activity stays
        // open; only otherwise does back act as usual.
        if (!isFinishing()) {

            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
        // The layout is inflated with no parent, as the dialog becomes its parent once it is set
        // as the view.
        alertDialog.setView(MainActivity.this.getLayoutInflater().inflate(R.layout.dialog_layout_exit_app, null));

        final androidx.appcompat.app.AlertDialog dialogloader = alertDialog.create();
        // The transparent window background lets only the inflated layout's own shape show.
        dialogloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogloader.show();
        // The views are looked up after show(), because the dialog creates its content then.
        RelativeLayout exit = dialogloader.findViewById(R.id.cv_yes);
        RelativeLayout cancel = dialogloader.findViewById(R.id.cv_no);
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        exit.setOnClickListener(v -> finishAffinity());
        cancel.setOnClickListener(v -> dialogloader.dismiss());

    }


}
