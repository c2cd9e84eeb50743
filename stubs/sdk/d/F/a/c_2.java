// Stand-in for uCrop, the image crop screen that the media picker hands a picture to (no registry serves it; the
// app names it by its shrunk names d.F.a.*). A crop screen is a UI that nothing drives here: start() keeps the whole
// picture, copying it to the destination, and answers the picker's fragment as the crop screen would (RESULT_OK with
// the output Uri). The options are kept as given.
package d.F.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** UCrop: one crop request. */
public class c_2 {

    private final Uri source;
    private final Uri destination;
    public a_2 options;
    public y imageEngine;

    private c_2(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** of(source, destination, the other pictures of a multiple crop) */
    public static c_2 a(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new c_2(source, destination);
    }

    /** withOptions */
    public c_2 a(a_2 options) {
        this.options = options;
        return this;
    }

    /** setImageEngine */
    public void a(y engine) {
        this.imageEngine = engine;
    }

    /** start(context, fragment, requestCode): the picture, uncropped, is the result. */
    public void a(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int code = Activity.RESULT_OK;
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            result.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        } catch (Exception e) {
            code = 96; // the picker's crop-error result
            result.putExtra("com.yalantis.ucrop.Error", e);
        }
        fragment.onActivityResult(requestCode, code, result);
    }

    /** UCrop.Options: how the crop screen looks and what it allows. */
    public static class a_2 {
        public boolean hideBottomControls;
        public boolean circleDimmedLayer;
        public boolean showCropFrame;
        public boolean showCropGrid;
        public boolean dragCropFrame;
        public float aspectRatioX;
        public float aspectRatioY;
        public AspectRatio[] aspectRatioOptions = new AspectRatio[0];
        public String outputDir;
        public boolean forbidCropGifWebp;
        public String[] skipCropMimeTypes = new String[0];
        public boolean cropDragSmoothToCenter;
        public boolean freeStyleCrop;
        public float maxScaleMultiplier;
        public boolean statusBarLightMode;
        public int toolbarColor;
        public int statusBarColor;
        public int toolbarWidgetColor;

        public void i(boolean value) {
            hideBottomControls = value;
        }

        public void h(boolean value) {
            circleDimmedLayer = value;
        }

        public void j(boolean value) {
            showCropFrame = value;
        }

        public void k(boolean value) {
            showCropGrid = value;
        }

        public void g(boolean value) {
            dragCropFrame = value;
        }

        /** withAspectRatio */
        public void a(float x, float y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        /** setAspectRatioOptions */
        public void a(AspectRatio... ratios) {
            aspectRatioOptions = ratios;
        }

        /** setCropOutputPathDir */
        public void b(String dir) {
            outputDir = dir;
        }

        public void a(boolean value) {
            forbidCropGifWebp = value;
        }

        /** setSkipCropMimeType */
        public void a(String[] mimeTypes) {
            skipCropMimeTypes = mimeTypes;
        }

        public void d(boolean value) {
            cropDragSmoothToCenter = value;
        }

        /** setFreeStyleCropEnabled */
        public void e(boolean value) {
            freeStyleCrop = value;
        }

        /** setMaxScaleMultiplier */
        public void a(float value) {
            maxScaleMultiplier = value;
        }

        /** isDarkStatusBarBlack */
        public void b(boolean value) {
            statusBarLightMode = value;
        }

        /** setToolbarColor */
        public void q(int color) {
            toolbarColor = color;
        }

        /** setStatusBarColor */
        public void s(int color) {
            statusBarColor = color;
        }

        /** setToolbarWidgetColor */
        public void v(int color) {
            toolbarWidgetColor = color;
        }
    }
}
