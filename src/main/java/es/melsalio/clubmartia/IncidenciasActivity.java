/*
 * Collects a titled incident report with up to four camera photos and sends it through
 * IncidenciasUtil.putIncidencia, then reports the outcome in a dialog. Tapping a photo slot
 * records it in currentImage and launches the camera, which writes into a file made by
 * createImageFile. When the camera returns, onActivityResult reads that file twice: getThumbnail
 * gives a small preview for the slot, and a 960-pixel PNG copy is Base64-encoded into the matching
 * base_image_n field. The file is then deleted. The send button packs title, description and every
 * filled base_image_n into one map.
 */
package es.melsalio.clubmartia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.melsalio.clubmartia.listeners.ClubListener;
import es.melsalio.clubmartia.utils.IncidenciasUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * ButterKnife.bind assigns the annotated fields from another class, so they cannot be private.
 */
public class IncidenciasActivity extends AppCompatActivity {

    @BindView(R.id.sendIncidenciaButton)
    Button sendIncidenciaButton;

    @BindView(R.id.addImageIncidencia)
    ImageView addImageIncidencia1;

    @BindView(R.id.addImageIncidencia2)
    ImageView addImageIncidencia2;

    @BindView(R.id.addImageIncidencia3)
    ImageView addImageIncidencia3;

    @BindView(R.id.addImageIncidencia4)
    ImageView addImageIncidencia4;

    @BindView(R.id.inci_title)
    EditText inci_title;

    @BindView(R.id.inci_text)
    EditText inci_text;

    /**
     * Slots in display order; a view's index plus one is its slot number and selects which
     * base_image_n gets its photo.
     */
    private List<ImageView> images;

    private Uri fileUri;

    /**
     * Base64 (NO_WRAP) text of the slot's PNG photo, null until a photo is taken; the send button
     * only includes non-null ones.
     */
    private String base_image_1;
    private String base_image_2;
    private String base_image_3;
    private String base_image_4;

    /**
     * Slot tapped last, set before the camera starts and read when its result comes back.
     */
    private ImageView currentImage;

    /**
     * File Uri of the capture file made by createImageFile; onActivityResult uses its path to read
     * and then delete the photo.
     */
    Uri mCurrentPhotoPath;
    static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Longest side, in pixels, aimed for by the in-slot preview; only the sample ratio in
     * getThumbnail uses it.
     */
    static int THUMBNAIL_SIZE = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come after setContentView so the views exist, and before the list below is filled,
        // or it would hold nulls.
        ButterKnife.bind(this);

        images = new ArrayList<>();
        images.add(addImageIncidencia1);
        images.add(addImageIncidencia2);
        images.add(addImageIncidencia3);
        images.add(addImageIncidencia4);

        sendIncidenciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked first, so only one error shows at a time; whitespace-only input
                // counts as empty.
                if (inci_title.getText().toString().trim().equals("")) {
                    inci_title.setError("Campo obligatorio");
                } else if (inci_text.getText().toString().trim().equals("")) {
                    inci_text.setError("Campo obligatorio");
                } else {
                    HashMap<String, Object> datos = new HashMap<>();

                    // Stays up until one of the listener callbacks below dismisses it.
                    final ProgressDialog loading = ProgressDialog.show(IncidenciasActivity.this,
                            "Club Martia 86",
                            "Enviando incidencia...\nPor favor espere un instante...");

                    datos.put("title", inci_title.getText().toString());
                    datos.put("description", inci_text.getText().toString());

                    // Only filled slots are added, each with a name fixed by its slot; with only
                    // slot 3 filled the list has one entry named image3.png, and with none it is
                    // empty.
                    List<HashMap<String, Object>> images = new ArrayList<>();

                    if (base_image_1 != null) {
                        HashMap<String, Object> image = new HashMap<>();
                        image.put("file_name", "image1.png");
                        image.put("image", base_image_1);
                        images.add(image);
                    }

                    if (base_image_2 != null) {
                        HashMap<String, Object> image = new HashMap<>();
                        image.put("file_name", "image2.png");
                        image.put("image", base_image_2);
                        images.add(image);
                    }

                    if (base_image_3 != null) {
                        HashMap<String, Object> image = new HashMap<>();
                        image.put("file_name", "image3.png");
                        image.put("image", base_image_3);
                        images.add(image);
                    }

                    if (base_image_4 != null) {
                        HashMap<String, Object> image = new HashMap<>();
                        image.put("file_name", "image4.png");
                        image.put("image", base_image_4);
                        images.add(image);
                    }

                    datos.put("images", images);

                    IncidenciasUtil.putIncidencia(new ClubListener() {
                        @Override
                        public void onSuccess(Object o) {

                            loading.dismiss();

                            AlertDialog.Builder alert = new AlertDialog.Builder(IncidenciasActivity.this);
                            alert.setTitle("Información");
                            TextView myMsg = new TextView(ClubMartia86App.getContext());
                            myMsg.setText("\nIncidencia creada correctamente.\n");
                            myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg.setTextSize(20);
                            myMsg.setTextColor(Color.BLACK);
                            alert.setView(myMsg);
                            alert.setIcon(R.drawable.confirmation);
                            alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Leaving the screen is only tied to this button, after a
                                    // successful send.
                                    finish();
                                }
                            });
                            alert.show();
                        }

                        @Override
                        public void onFailure(String message) {
                            loading.dismiss();

                            AlertDialog.Builder alert3 = new AlertDialog.Builder(IncidenciasActivity.this);
                            alert3.setTitle("Error");
                            TextView myMsg3 = new TextView(ClubMartia86App.getContext());
                            alert3.setIcon(R.drawable.warning);
                            myMsg3.setText("\n" + message);
                            myMsg3.setTextSize(16);
                            myMsg3.setPadding(50, 10, 50, 10);
                            myMsg3.setGravity(Gravity.CENTER_HORIZONTAL);
                            myMsg3.setTextColor(Color.BLACK);
                            alert3.setView(myMsg3);
                            // On failure the button only closes the dialog, so the form and photos
                            // stay for another try.
                            alert3.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });
                            alert3.show();
                        }
                    }, datos);
                }
            }
        });

        addImageIncidencia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage = addImageIncidencia1;
                clickpic();
            }
        });

        addImageIncidencia2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage = addImageIncidencia2;
                clickpic();
            }
        });

        addImageIncidencia3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage = addImageIncidencia3;
                clickpic();
            }
        });

        addImageIncidencia4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage = addImageIncidencia4;
                clickpic();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up arrow in the action bar, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Makes a new empty file in the app's external pictures folder; createTempFile adds characters
     * to the prefix so names don't collide. The ".png" suffix does not control the camera's
     * format.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        // Kept as a plain file Uri because later steps only need its file path.
        mCurrentPhotoPath = Uri.fromFile(image);
        return image;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio with integer maths:
     * 4000x3000 with 960 gives 960x720, and 3000x4000 gives 720x960. Square images take the else
     * branch and come out maxSize on each side.
     */
    private Bitmap resizeImage(Bitmap b, Integer maxSize) {
        int inWidth = b.getWidth();
        int inHeight = b.getHeight();
        int outWidth;
        int outHeight;

        if (inWidth > inHeight) {
            outWidth = maxSize;
            outHeight = (inHeight * maxSize) / inWidth;
        } else {
            outHeight = maxSize;
            outWidth = (inWidth * maxSize) / inHeight;
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(b, outWidth, outHeight, false);
        return resizedBitmap;
    }

    /**
     * If no camera app can take the intent or the file cannot be created, nothing is launched and
     * the user gets no message.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a content Uri from FileProvider rather than a file Uri,
                // since recent Android versions refuse to share file Uris with other apps; the
                // authority must match a provider declared for this app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "es.melsalio.clubmartia.fileprovider",
                        photoFile);
                Log.e("IMAGE URI", photoURI.getPath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result comes back to onActivityResult under REQUEST_TAKE_PHOTO.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * FEATURE_CAMERA checks for a camera; without one a toast is shown and no photo slot changes.
     */
    private void clickpic() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            dispatchTakePictureIntent();
        } else {
            Toast.makeText(getApplication(), R.string.incidencias_camera_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                // Can return null when the file's size cannot be read, which leaves the slot
                // without an image.
                Bitmap bitmap = getThumbnail(mCurrentPhotoPath);

                currentImage.setImageBitmap(bitmap);

                // Reveals the next slot after a photo lands; a photo in slot 2 (index 1) shows
                // slot 3, while slot 4 has no next slot.
                if (images.indexOf(currentImage) + 1 < images.size()) {
                    images.get(images.indexOf(currentImage) + 1).setVisibility(View.VISIBLE);
                }

                // Decoded again at full size because the preview is too small to upload; a null
                // result makes resizeImage throw, which lands in the catch below.
                Bitmap bbase = BitmapFactory.decodeFile(mCurrentPhotoPath.getPath());

                String encoded = Base64.encodeToString(getBytesFromBitmap(resizeImage(bbase, 960)), Base64.NO_WRAP);

                // Index plus one picks the field, so slot 1 fills base_image_1; an unlisted view
                // (index -1) gives 0 and sets nothing.
                switch (images.indexOf(currentImage) + 1) {
                    case 1:
                        base_image_1 = encoded;
                        break;
                    case 2:
                        base_image_2 = encoded;
                        break;
                    case 3:
                        base_image_3 = encoded;
                        break;
                    case 4:
                        base_image_4 = encoded;
                        break;
                }

                // The photo now lives in the Base64 string, so the file on disk is no longer
                // needed.
                File f = new File(mCurrentPhotoPath.getPath());

                Log.e("Borrado", Boolean.valueOf(f.delete()).toString());

                // Whether each slot holds a photo; the image data itself stays out of the log.
                Log.e("BASE 1", String.valueOf(base_image_1 != null));
                Log.e("BASE 2", String.valueOf(base_image_2 != null));
                Log.e("BASE 3", String.valueOf(base_image_3 != null));
                Log.e("BASE 4", String.valueOf(base_image_4 != null));

            } catch (Exception e) {
                // The photo could not be read (or the screen was recreated meanwhile): the slot
                // stays empty, the member is told and the file is not left behind.
                Toast.makeText(getApplication(), R.string.error_general, Toast.LENGTH_LONG).show();
                if (mCurrentPhotoPath != null) {
                    new File(mCurrentPhotoPath.getPath()).delete();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && mCurrentPhotoPath != null) {
            // A cancelled capture leaves the empty file made for it, which goes here.
            new File(mCurrentPhotoPath.getPath()).delete();
        }
    }


    /**
     * Android ignores the quality value for lossless PNG, so the 50 has no effect here.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
        return stream.toByteArray();
    }

    /**
     * Reads the file twice: first only its dimensions, then the pixels with a sample size. With
     * 4000x3000 the longer side is 4000, 4000 / 500 is 8 in integer division, and the preview
     * decodes at 500x375.
     */
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = this.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        // Dimensions of -1 mean the stream could not be decoded as an image.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
            return null;
        }

        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        // Integer division drops the remainder: a 1200-pixel side gives 2, not 2.4.
        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Rounds down to a power of two; 6.0 gives 4, and anything below 1 gives 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }
}
