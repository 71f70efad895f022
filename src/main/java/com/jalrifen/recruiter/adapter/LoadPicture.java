package com.jalrifen.recruiter.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture off the UI thread into view, which shows fallback until it arrives and when
 * the address is null or the download fails. A view bound again meanwhile, as a reused list row
 * is, keeps only its latest picture.
 */
public class LoadPicture extends AsyncTask<URL, String, Bitmap> {

    private ImageView view;
    private Bitmap fallback;

    public LoadPicture(ImageView view, Bitmap fallback) {
        this.view = view;
        this.fallback = fallback;
    }

    protected void onPreExecute() {
        view.setTag(this);
        view.setImageBitmap(fallback);
    }

    protected Bitmap doInBackground(URL... args) {
        return download(args[0]);
    }

    /**
     * The picture at url, or null when url is null or the download fails. It blocks, so callers
     * run it off the UI thread.
     */
    public static Bitmap download(URL url) {
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openConnection().getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(Bitmap bitmap) {
        if (view.getTag() == this) {
            view.setImageBitmap(bitmap != null ? bitmap : fallback);
        }
    }
}
