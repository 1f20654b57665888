/*
 * Lets the user attach up to two images to a Denuncia received from the previous screen, then
 * returns everything to CanalDenunciaActivity. Tapping either image view sets flagSeImagemView1 to
 * choose the slot and opens a dialog offering the camera (request 101) or the gallery (request
 * 102). onActivityResult decodes the returned bitmap. trataImagem shows it in the chosen view and
 * picks a file name. saveFile then inserts the bitmap into the MediaStore and stores its path as
 * anexo1 or anexo2. The flag must be set before the dialog opens, and trataImagem must run before
 * saveFile, because saveFile reads fname.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.AnexosDenuncia;
import br.gov.rj.rio.comlurb.icomlurb.model.Denuncia;
import br.gov.rj.rio.comlurb.icomlurb.utils.ConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Screen state lives in fields shared across the click, result and save steps, so each result
 * applies only to the slot chosen by the last tap.
 */
public class CanalFileUploadActivity extends AppCompatActivity {

    private final Context context = this;
    private ConnectionDetector cd;

    private ImageView ivImage1;
    private ImageView ivImage2;
    private Button btnVoltar;
    private Button btnSubmit;
    /**
     * Set by onActivityResult for either source. saveFile inserts and shows this field, not the
     * bitmap it receives as a parameter.
     */
    private Bitmap bitmap;
    /**
     * After trataImagem this is the same Bitmap object as b, since both branches assign it
     * directly.
     */
    private Bitmap bitmapRotate;

    /**
     * file and fname are replaced by each trataImagem call. fname becomes the attachment name in
     * saveFile.
     */
    private File file;
    private String fname;
    /**
     * Only the camera branch writes this field. The gallery branch uses a local variable of the
     * same name.
     */
    private Uri selectedImage = null;

    private String tipo;
    private String titleLabel;
    private String textAtual;
    private Denuncia denuncia;

    //flag para saber qual click foi selecionado
    private Boolean flagSeImagemView1 = true;

    /**
     * Each stays null until a save for its slot succeeds. It is passed as an extra even when null.
     */
    private AnexosDenuncia anexo1;
    private AnexosDenuncia anexo2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canal_file_upload);

        cd = new ConnectionDetector(this);
        this.titleLabel = getIntent().getStringExtra("titleLabel");
        this.textAtual = getIntent().getStringExtra("textAtual");
        this.tipo = getIntent().getStringExtra("tipo");
        // Only passed through unchanged to the next screen.
        this.denuncia = (Denuncia) getIntent().getSerializableExtra("denuncia");

        inicializaComponentes();

        try {
            // getSupportActionBar can return null, and the resulting exception is caught and
            // printed so the screen still opens.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The missing permissions are asked in one request, under request code 1, since a
        // request made while another is pending is dropped. Nothing waits for the answers, so the
        // listeners below are set whatever the user decides.
        List<String> permissoes = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(CanalFileUploadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(CanalFileUploadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(CanalFileUploadActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.CAMERA);
        }

        if (!permissoes.isEmpty()) {
            ActivityCompat.requestPermissions(CanalFileUploadActivity.this, permissoes.toArray(new String[0]), 1);
        }

        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot must be recorded before the dialog, because the result arrives later in
                // onActivityResult and is routed by this flag.
                flagSeImagemView1 = true;
                showDialogOption();
            }
        });

        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSeImagemView1 = false;
                showDialogOption();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new CanalDenunciaActivity is started with the attachments instead of finishing
                // this one. The extra "origem" identifies this screen as the sender.
                Intent it = new Intent(CanalFileUploadActivity.this, CanalDenunciaActivity.class);

                it.putExtra("origem", "CanalFileUploadActivity");
                it.putExtra("anexo1", anexo1);
                it.putExtra("anexo2", anexo2);
                it.putExtra("denuncia", denuncia);
                startActivity(it);

            }
        });

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void inicializaComponentes() {
        ivImage1 = findViewById(R.id.ivImage1);
        ivImage2 = findViewById(R.id.ivImage2);
        btnVoltar = findViewById(R.id.btnVoltar);
        btnSubmit = findViewById(R.id.btnSubmit);
    }


    /**
     * super is not called, so Back does not simply close this screen. It sends the same extras as
     * the submit button.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent(CanalFileUploadActivity.this, CanalDenunciaActivity.class);

        it.putExtra("origem", "CanalFileUploadActivity");
        it.putExtra("anexo1", anexo1);
        it.putExtra("anexo2", anexo2);
        it.putExtra("denuncia", denuncia);
        startActivity(it);
    }

    public void showDialogOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewTemplate = getLayoutInflater().inflate(R.layout.template_dialog, null);
        builder.setView(viewTemplate);

        final AlertDialog alertDialog = builder.create();
        // The back key and outside touches do not dismiss the dialog, so it closes through an
        // option's listener.
        alertDialog.setCancelable(false);

        LinearLayout ll_camera = (LinearLayout) viewTemplate.findViewById(R.id.ll_camera);
        ll_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 101 routes the result to the camera branch of onActivityResult.
                startActivityForResult(intent, 101);
                alertDialog.dismiss();
            }
        });

        LinearLayout ll_galeria = (LinearLayout) viewTemplate.findViewById(R.id.ll_galery);
        ll_galeria.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 102 routes the result to the gallery branch, which resolves the
                // picked URI to a file path.
                startActivityForResult(pickPhoto, 102);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any exception in handling the result is only printed. saveFile runs after the switch
        // only when an image came back; a cancelled camera or gallery leaves both slots as they
        // were.
        try {
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK && data != null) {

                        if (data == null) {
                            return;
                        }
                        selectedImage = data.getData();
                        // The camera puts a small Bitmap under the extra "data". String.valueOf
                        // gives "null" when it is absent, and then the full image is loaded from
                        // the returned URI instead.
                        Bitmap b = (Bitmap) data.getExtras().get("data");
                        String i = String.valueOf(b);

                        if (i.equals("null")) {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        } else {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        }
                        trataImagem(bitmap);
                    }

                    break;
                case 102:
                    if (resultCode == RESULT_OK && data != null) {

                        Uri selectedImage = data.getData();

                        // Asks the MediaStore for the DATA column of the picked row, which is read
                        // as a file path and decoded with BitmapFactory.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        bitmap = BitmapFactory.decodeFile(picturePath);
                        trataImagem(bitmap);
                    }

                    break;
            }

            if (resultCode == RESULT_OK && data != null) {
                saveFile(bitmapRotate, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after local handling, whether or not an image arrived.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void trataImagem(Bitmap b) {
        // Only a negative value takes the second branch. Either branch keeps b itself as
        // bitmapRotate, and no rotation is applied.
        int rotation = getImageOrientation();
        if (rotation >= 0) {
            bitmapRotate = b;
        } else {
            bitmapRotate = b;
            b.recycle();
        }

        // The same flag later decides, in saveFile, whether anexo1 or anexo2 is replaced.
        if (flagSeImagemView1) {
            ivImage1.setVisibility(View.VISIBLE);
            ivImage1.setImageBitmap(bitmapRotate);
        } else {
            ivImage2.setVisibility(View.VISIBLE);
            ivImage2.setImageBitmap(bitmapRotate);
        }

        //get the storage dir
        String path = getApplicationContext().getFilesDir().toString();
        //generate new file
        File dir = new File(path + "/androidlift");
        // mkdirs returns false when the folder already exists, and that result is not checked.
        dir.mkdirs();

        // nextInt(10000) yields 0 to 9999, for example "cadastro_42.jpg", so two picks can produce
        // the same name.
        fname = "cadastro_" + new Random().nextInt(10000) + ".jpg";
        file = new File(dir, fname);
        Log.i("LOG:", "file:" + file);
    }

    /**
     * Sorting external images by _ID descending makes the first row the most recently added image.
     * Its ORIENTATION value in degrees, for example 90, is returned, or 0 when there are no rows.
     */
    private int getImageOrientation() {
        final String[] imageColumns = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                null, null, imageOrderBy);

        if (cursor.moveToFirst()) {
            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            System.out.println("orientation===" + orientation);
            cursor.close();
            return orientation;
        } else {
            return 0;
        }
    }

    /**
     * The bitmap is written to the MediaStore, the new entry is resolved to a file path, and an
     * AnexosDenuncia with that path, fname and slot number 1 or 2 replaces the slot's attachment.
     * Any failure shows a toast and leaves both attachments as they were.
     */
    private void saveFile(Bitmap sourceBitmap, File destination) {
        try {
            Uri tempUri = getImageUri(getApplicationContext(), bitmap);
            File finalFile = new File(getRealPathFromURI(tempUri));
            String imagePath = finalFile.getPath();

            if (flagSeImagemView1) {
                ivImage1.setImageBitmap(bitmap);
                anexo1 = new AnexosDenuncia(imagePath, fname, 1);
            } else {
                ivImage2.setImageBitmap(bitmap);
                anexo2 = new AnexosDenuncia(imagePath, fname, 2);
            }

        } catch (Exception e) {
            Toast.makeText(CanalFileUploadActivity.this, "Erro ao salvar arquivo..", Toast.LENGTH_LONG).show();
            Log.i("LOG:", "Erro ao salvar arquivo!");
            e.printStackTrace();
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds a new gallery entry titled "Title" on every call and returns its
        // content URI as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row the URI resolves to, giving a filesystem path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();

        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }
}
