package com.dalnenia.copaamerica.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.dialog.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

/**
 * Sharing of news and videos: Facebook (the app's ShareDialog), Twitter (the tweet composer),
 * clipboard and email.
 */
public class SocialUtil {

    /**
     * The share link of an item: "noticia" or "video", then its id.
     */
    private static final String LINK = "http://share.example/%s/%d";

    private static SocialUtil instance;

    public static SocialUtil getInstance() {
        if (instance == null) instance = new SocialUtil();
        return instance;
    }

    public SocialUtil init(Activity activity) {
        return this;
    }

    /**
     * Opens the Facebook share dialog for the item; the handler gets its result.
     */
    public void fbshare(BaseActivity activity, String imageUrl, String title, int type, String id,
                        SocialUtilHandler<Exception> handler) {
        new ShareDialog(activity, imageUrl, title, type, id, handler).show();
    }

    /**
     * Opens the tweet composer with the text and the item's share link.
     */
    public void tweetFabric(BaseActivity activity, String text, int type, int id) {
        String link = String.format(LINK, (type == ShareDialog.TYPE_NEWS) ? "noticia" : "video", id);
        new TweetComposer.Builder(activity).text(text + " " + link).show();
    }

    public void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Copa América", text));
        Toast.makeText(activity, "Copiado al portapapeles", Toast.LENGTH_SHORT).show();
    }

    /**
     * An email (ACTION_SEND) with the title as subject and the subtitle and text as body; the
     * image, when there is one, goes as an attachment.
     */
    public void shareEmail(Activity activity, String title, String subtitle, String text, Bitmap image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, subtitle + "\n\n" + text);
        if (image != null) {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, title, null);
            if (path != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            }
        }
        activity.startActivity(Intent.createChooser(intent, "Enviar por email"));
    }

    /**
     * Result callbacks; override the ones needed.
     */
    public static class SocialUtilHandler<T> {
        public void done(T result) {
        }

        public void done(String result) {
        }
    }
}
