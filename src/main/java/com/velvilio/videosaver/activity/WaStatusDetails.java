/*
 * Shows one status item, given by the launching intent's "path" and "type" extras, as a video or
 * an image, and offers save, delete, share and resend actions for it. onCreate reads the extras,
 * binds the views, makes sure the save folder under external storage exists, then picks the video
 * or image view by whether type contains "vid". The save/delete button is decided by isSaved, a
 * plain string test on path: saved items get a delete dialog, and other items are copied into the
 * folder by moveFile11 or moveFile, chosen by Helper.is11(), and then reported and scanned by
 * moved. Sharing builds ACTION_SEND intents from the same path, and isStop, set in onStop, keeps a
 * later video prepare from starting playback.
 */
package com.velvilio.videosaver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvilio.videosaver.R;
import com.velvilio.videosaver.ads.Admob;
import com.velvilio.videosaver.helper.Helper;
import com.velvilio.videosaver.helper.Pref;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class WaStatusDetails extends AppCompatActivity {

    /**
     * The item's location as the caller gave it: parsed as a uri for playback, and for sharing
     * when Helper.is11() is true; otherwise treated as a file path; isSaved and the delete dialog
     * use the raw string.
     */
    String path;
    String type;
    ImageView imageView;
    ImageView share;
    ImageView wa;
    VideoView videoView;
    ImageView saveDelete;
    Uri uri;
    /**
     * Folder under the external storage root that holds saved copies; isSaved also looks for this
     * exact text, so the saved state of an item depends only on whether its path contains it.
     */
    String savePath="Pictures/wassaver/";

    /**
     * Set in onStop and never cleared in this class, so any later prepare leaves the video paused.
     */
    boolean isStop=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_details);

        // The launcher must supply both "path" and "type"; getExtras returns null when the intent
        // has no extras at all.
        Bundle bundle = getIntent().getExtras();
        path=bundle.getString("path");
        type=bundle.getString("type");

        uri=Uri.parse(path);
        getViews();
        // The save folder must exist before a copy is written into it; the click handler and
        // isSaved call this again.
        checkFolder();

        // Matched by substring, so any type containing "vid" is played as video and every other
        // type is shown as an image.
        if (type.contains("vid")){
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            MediaController mediaController=new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);

            // Playback starts only once the player is prepared; if the activity has already
            // stopped by then, it pauses instead.
            videoView.setOnPreparedListener(mediaPlayer -> {
                if (isStop){
                    videoView.pause();
                }else videoView.start();
            });
        }else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // skipMemoryCache(true) makes Glide load from path rather than reuse a bitmap from its
            // memory cache.
            Glide.with(this).load(path).skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

        }

        // The icon reflects the state when the screen opens: delete for items inside the save
        // folder, save for the rest.
        if (isSaved(path)){
            saveDelete.setImageResource(R.drawable.ic_delete);
        }else saveDelete.setImageResource(R.drawable.ic_rsave_status);

        saveDelete.setOnClickListener(v->{
            // isSaved runs against the same unchanged path on each click, so a click after a save
            // still takes the save branch.
            if (isSaved(path)){
                deleteDialog(path,this);
            }else{
                checkFolder();

                if (Helper.is11()){

                    // With Helper.is11() true the path is treated as a document uri; its uri
                    // string is what moveFile11 reads from.
                    DocumentFile file=DocumentFile.fromSingleUri(this,Uri.parse(path));
                    try {
                        String sourcePath = file.getUri().toString();
                        // moveFile11 catches only IOException; any other exception lands here, is
                        // printed, and then no toast or scan happens.
                        moved(moveFile11(this, sourcePath),path);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else moved(moveFile(this,path),path);
                // Admob.showInt is called after every save attempt, whether the copy succeeded or
                // failed.
                Admob.showInt(this);
            }
        });

        share.setOnClickListener(v->{
            // The mime type is "video/mp4" for video types and "image/jpg" for all others.
            if (type.contains("vid")){
                shareVia("video/mp4",path,this);
            }else shareVia("image/jpg",path,this);
            Admob.showInt(this);
        });

        wa.setOnClickListener(v-> showOpenDialog());
    }

    private void showOpenDialog(){
        // Any stored preference containing "com.whatsapp.w4b" targets that package; every other
        // value falls back to "com.whatsapp".
        // The mime type follows the status's own type, as in share.
        String mime = type.contains("vid") ? "video/mp4" : "image/jpg";
        if (Pref.getPref("defaultWa",this).contains("com.whatsapp.w4b")) shareViaWA(mime,path,this,"com.whatsapp.w4b");
        else shareViaWA(mime,path,this,"com.whatsapp");
    }

    /**
     * Reports the copy result with a toast, then has the media scanner index the copy inside the
     * save folder.
     */
    public void moved(boolean success,String path){
        if (success) Toast.makeText(this,"Saved...",Toast.LENGTH_SHORT).show();
        else Toast.makeText(this,"Failed...",Toast.LENGTH_SHORT).show();

        // Scanning runs whether or not the copy succeeded. scanFile takes the file name, and the
        // decoded path ends in it for a file path and a document uri alike.
        scanFile(this,new File(Uri.decode(path)).getName());
    }

    /**
     * Must run before any view field is used; onCreate calls it before setting up the video or
     * image.
     */
    private void getViews(){
        imageView=findViewById(R.id.wa_detail_image);
        videoView=findViewById(R.id.wa_detail_video);
        wa=findViewById(R.id.img_re_post);
        share=findViewById(R.id.img_btn_share);
        saveDelete=findViewById(R.id.img_btn_delete);
        ImageView back=findViewById(R.id.back);

        back.setOnClickListener(v->finish());
    }

    /**
     * With Helper.is11() true the path is already a uri and is sent with a read grant; otherwise
     * the file is wrapped by FileProvider under the authority packageName + ".provider", which
     * must match a provider declared with that authority.
     */
    public static void shareVia(String type, String path, Activity activity) {
        if (Helper.is11()){
            Uri uri=Uri.parse(path);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent,"Share Via"));

        }else {
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType(type);
            File newFile = new File(path);
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", newFile);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }

    /**
     * Same two routes as shareVia, but setPackage limits the send to packagename.
     */
    public static void shareViaWA(String type, String path, Activity activity,String packagename) {
        if (Helper.is11()){
            Uri uri=Uri.parse(path);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.setPackage(packagename);
            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
            shareIntent.setType(type);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent,"Share Via"));

        }else {
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType(type);
            sharingIntent.setPackage(packagename);
            File newFile = new File(path);
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", newFile);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
    }

    /**
     * Deletes through File.delete, so only a plain file path can succeed; for a uri string the
     * delete returns false and the failure toast is shown.
     */
    public void deleteDialog(String path, Activity activity) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = alertBuilder.create();
        alertBuilder.setTitle("Warning").setMessage("Are you sure want to delete...?").setPositiveButton("Delete", (dialogInterface, i) -> {
                Log.d("ddddddddddddd", "deleteDialog: "+path);
                File dir = new File(path);
                if (dir.delete()){
                    Toast.makeText(activity,"Deleted...",Toast.LENGTH_SHORT).show();
                // The shown item no longer exists, so the screen closes.
                finish();}
                 else Toast.makeText(activity,"Failed to delete..",Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
        }).setNegativeButton("Cancel", (dialogInterface, i) -> alertDialog.dismiss()).show();
    }

    /**
     * Copies a content uri into the save folder under a name cut from the uri string, then
     * broadcasts a scan of the copy; returns true only if no IOException occurred.
     */
    public boolean moveFile11(Context context, String sourceFile) {
        boolean isMoved=false;
        // the file name is the last part after an encoded separator in the content uri
        int len=sourceFile.split("%2F").length;
        // If the uri string holds no "%2F", split returns the whole string and all of it becomes the
        // file name.
        String fname=sourceFile.split("%2F")[len-1];
        // Example: a source ending in "%2FStatuses%2Fabc.jpg" gives fname "abc.jpg", so the copy
        // goes to <external root>/Pictures/wassaver/abc.jpg; other escapes in the name, such as
        // "%20", stay encoded.
        String despath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath+fname;
        Uri uri=Uri.fromFile(new File(despath));
        // Try-with-resources also closes both streams when the copy throws.
        try (InputStream is = context.getContentResolver().openInputStream(Uri.parse(sourceFile));
             OutputStream os = context.getContentResolver().openOutputStream(uri, "w")) {

            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            // Closing here, before the broadcast, flushes the copy to disk first;
            // try-with-resources closes the streams again on exit.
            is.close();
            os.flush();
            os.close();

            // moved later scans the same file a second time through MediaScannerConnection.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);

            isMoved = true;
        } catch (IOException e) {
            e.printStackTrace();
            isMoved = false;
        }
        return isMoved;
    }

    /**
     * Copies a plain file into the save folder under its own name with one channel transfer;
     * FileOutputStream replaces any file already there, and any exception, such as a missing
     * source, returns false.
     */
    public boolean moveFile(Context context, String srcs) {

        boolean isCopied=false;
        Log.d("moveeeeeeee", "moveFile: "+srcs);
        File src=new File(srcs);
        File dst = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath, src.getName());
        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            // Transfers up to inChannel.size() bytes starting at position 0 of the destination.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            Toast.makeText(context,"Saved...",Toast.LENGTH_SHORT).show();

            isCopied=true;
            } catch (Exception e) {
            e.printStackTrace();
            isCopied=false;
            Log.d("moveeeeeeee", "moveFile: "+e.toString());
        }
        return isCopied;
    }


    public void scanFile(Activity activity, String files) {
        String despath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath;

        MediaScannerConnection.scanFile(activity, new String[]{despath+files}, new String[]{"*/*"},
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("path: ", path);
                    }
                });
    }

    public void checkFolder(){
        String path=Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath;
        Log.d("rsssssssssss", "checkFolder: "+path);
        createFolder(path);
    }

    /**
     * An existing folder is kept; mkdirs also creates missing parents; the log line covers both
     * outcomes, and a failed create is silent.
     */
    public void createFolder(String path){
        File dir=new File(path);
        boolean isDirectoryCreated = dir.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = dir.mkdirs();
        }
        if(isDirectoryCreated) {
            Log.d("Folder", "Already Created");
        }
    }

    /**
     * True whenever path contains savePath, so an item opened from the save folder counts as
     * saved; it also makes sure the folder exists.
     */
    public boolean isSaved(String path){
        checkFolder();
        return path.contains(savePath);
    }

    /**
     * For image items the hidden video view is paused too; any exception is ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            videoView.pause();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set before stopPlayback, so a prepare callback arriving later does not resume playback.
        isStop=true;
        try {
            videoView.stopPlayback();
        } catch (Exception e) {

        }

        Log.d("rsssssssssss", "onStop: ");

    }
}
