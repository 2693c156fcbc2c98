/*
 * Shows eaz_FirstActivity.tempBit and mirrors the EditText into a TextView that lies over the
 * photo and is dragged by a finger, while the font and pattern grids restyle that TextView. On
 * Save, onClick copies the photo, maps the TextView's position and size back into photo pixels
 * through the inverted image matrix, and draws a snapshot of the view there. It then writes a JPEG
 * and hands the bitmap and its path to the share screen through the static fields.
 */
package com.cydevia.changeyecolor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevia.changeyecolor.Adapt.eaz_FontPatternAdapter;
import com.cydevia.changeyecolor.Adapt.eaz_FontStyleAdapter;
import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Adds a text over the finished photo, in a chosen font and fill pattern, then saves the picture
 * as a JPEG in the app folder and opens the share screen.
 */
public class eaz_AddTextAndStickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The saved picture and its path, read by eaz_ShareImage_Activity.
     */
    public static Bitmap finalEditedImage;
    public static String urlForShareImage;

    /**
     * Asset paths, passed to eaz_FontStyleAdapter as well, so a grid position indexes this array
     * directly.
     */
    String[] fonts = new String[]{"fonts/Ubuntu-Regular.ttf", "fonts/ItsaSketch.ttf"};
    /**
     * Same array for eaz_FontPatternAdapter, so the pattern grid's position picks the drawable
     * here.
     */
    int[] patterns = new int[]{R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4};
    ImageView imgPhoto;
    TextView tvText;
    EditText etText;
    GridView gvFont, gvPattern;
    /**
     * The finger's last raw screen position; raw values are used because the dragged view moves
     * under the finger, which would shift view-relative coordinates.
     */
    float prevX, prevY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        bindview();
        addlistener();
    }

    private void bindview() {
        imgPhoto = findViewById(R.id.imgPhoto);
        tvText = findViewById(R.id.tvText);
        etText = findViewById(R.id.etText);
        gvFont = findViewById(R.id.gvFont);
        gvPattern = findViewById(R.id.gvPattern);
        imgPhoto.setImageBitmap(eaz_FirstActivity.tempBit);
        gvFont.setAdapter(new eaz_FontStyleAdapter(this, fonts));
        gvPattern.setAdapter(new eaz_FontPatternAdapter(this, patterns));
    }

    private void addlistener() {
        findViewById(R.id.btnSave).setOnClickListener(this);
        etText.addTextChangedListener(new text());
        tvText.setOnTouchListener(new move());
        gvFont.setOnItemClickListener(new font());
        gvPattern.setOnItemClickListener(new pattern());
    }

    @Override
    public void onClick(View view) {
        // A mutable ARGB_8888 copy, so a Canvas can draw into it and tempBit stays as it was.
        Bitmap picture = eaz_FirstActivity.tempBit.copy(Bitmap.Config.ARGB_8888, true);
        // With no text the photo is saved as it is.
        if (tvText.length() > 0) {
            // The text as it shows, taken from the screen to the photo's pixels and laid where it
            // stands.
            Matrix toPhoto = new Matrix();
            // The image matrix takes photo pixels to imgPhoto's content, so its inverse takes
            // imgPhoto coordinates back to photo pixels; tvText's x and y are mapped as such
            // points.
            imgPhoto.getImageMatrix().invert(toPhoto);
            float[] at = new float[]{tvText.getX(), tvText.getY()};
            toPhoto.mapPoints(at);
            // The length one view pixel has in photo pixels: a 2000 px photo shown 1000 px wide
            // gives 2, so a 300 x 80 text snapshot becomes 600 x 160.
            float scale = toPhoto.mapRadius(1f);
            Bitmap text = Bitmap.createBitmap(tvText.getWidth(), tvText.getHeight(), Bitmap.Config.ARGB_8888);
            tvText.draw(new Canvas(text));
            text = Bitmap.createScaledBitmap(text, (int) (text.getWidth() * scale), (int) (text.getHeight() * scale), true);
            new Canvas(picture).drawBitmap(text, at[0], at[1], null);
        }
        File folder = new File(eaz_Global.appFolder + getString(R.string.app_name));
        folder.mkdirs();
        try {
            // A generated unique name, so each save adds a new file.
            File file = File.createTempFile("IMG_", ".jpg", folder);
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Both fields are set before the share screen starts, since it reads them.
            finalEditedImage = picture;
            urlForShareImage = file.getAbsolutePath();
            startActivity(new Intent(this, eaz_ShareImage_Activity.class));
            finish();
        } catch (IOException e) {
            // On failure the screen stays open and nothing else happens.
            e.printStackTrace();
        }
    }

    class text implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies every edit into the overlay text.
            tvText.setText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * A finger moves the text over the photo.
     */
    class move implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a move shifts the view; a down just records the start. Example: from raw x 100
            // to 130 moves the view 30 right.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setX(v.getX() + event.getRawX() - prevX);
                v.setY(v.getY() + event.getRawY() - prevY);
            }
            prevX = event.getRawX();
            prevY = event.getRawY();
            // Consuming every event keeps the moves of this gesture coming here.
            return true;
        }
    }

    class font implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            tvText.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));
        }
    }

    /**
     * Fills the letters with the pattern, repeated.
     */
    class pattern implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bitmap tile = BitmapFactory.decodeResource(getResources(), patterns[position]);
            // The tiled shader paints the letters in place of the text colour; changing the paint
            // directly does not redraw, hence invalidate.
            tvText.getPaint().setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            tvText.invalidate();
        }
    }
}
