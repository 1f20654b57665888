/*
 * Lets the user attach up to three images to a transport re-registration, each taken with the
 * camera or picked from the gallery, and then hands them back to RecadastramentoVTActivity.
 * Tapping one of the three image views sets the two slot flags and opens showDialogOption.
 * onActivityResult then decodes the chosen image and shows it through carregaImagem and saveFile,
 * and an AnexosDenuncia is recorded for that slot. The flags are shared state read by
 * createImageFile, onActivityResult, carregaImagem and saveFile, so they must not change between
 * the tap and the result. The re-registration object, the itinerary JSON and the three attachments
 * arrive as intent extras and are sent back under the same keys on submit or back.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.AnexosDenuncia;
import br.gov.rj.rio.comlurb.icomlurb.model.RecadastraTransporte;
import br.gov.rj.rio.comlurb.icomlurb.utils.ConnectionDetector;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Classe que possibilita o anexo de imagens
 * para o processo de recadastro de VT
 */
public class VTFileUploadActivity extends AppCompatActivity {

    private final Context context = this;
    private final Uri selectedImage = null;
    private ImageView ivImage1;
    private ImageView ivImage2;
    private ImageView ivImage3;
    private Button btnSubmit;
    /**
     * Last decoded image for the current pick; showDialogOption clears it and saveFile puts it
     * into the selected slot's view.
     */
    private Bitmap bitmap;
    private Bitmap bitmapRotate;
    /**
     * Target file of a camera capture, set by createImageFile and read back in the camera branch
     * of onActivityResult.
     */
    private File file;
    private File photoFile;
    private String fname;
    /**
     * Absolute path of the camera target file or of the gallery picture; it becomes the image path
     * stored in the slot's attachment.
     */
    private String mCurrentPhotoPath;
    private ConnectionDetector cd;

    //Variavel para receber o Intent
    private RecadastraTransporte recadastraTransporte;
    /**
     * Itinerary JSON received from the caller and passed back untouched.
     */
    private String jsonItinerarios;

    //Anexo para receber um objeto do intent
    private AnexosDenuncia anexo1, anexo2, anexo3;

    //Truque para capturar a imagem selecionada.
    private Boolean flagSeImagemView1 = true;
    /**
     * Slot selection: (true, false) is slot 1, (false, true) is slot 2, (false, false) is slot 3;
     * every check tests flagSeImagemView1 first, so both true would also mean slot 1.
     */
    private Boolean flagSeImagemView2 = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vt_file_upload);
        cd = new ConnectionDetector(this);
        // Must run before the listeners below are set and before preencheThumb, because it assigns
        // the view fields they use.
        inicializaComponentes();

        // These extras are kept only to be returned on submit or back; this activity does not
        // modify them.
        recadastraTransporte = (RecadastraTransporte) getIntent().getSerializableExtra("recadastraTransporte");
        jsonItinerarios = getIntent().getStringExtra("listItinerario");


//        recuperando anexos de imagens.
        try {
            // A missing extra yields null, and preencheThumb skips null attachments.
            anexo1 = (AnexosDenuncia) getIntent().getSerializableExtra("anexo1");
            anexo2 = (AnexosDenuncia) getIntent().getSerializableExtra("anexo2");
            anexo3 = (AnexosDenuncia) getIntent().getSerializableExtra("anexo3");

            preencheThumb();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        getSupportActionBar().hide();

        //Permissão de acessar o sdcard
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Each permission is requested separately with request code 1, and onCreate continues
            // without waiting for the answer.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        //Permissão de usar a Câmera
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
        }

        // Each listener sets the slot flags before opening the dialog, so the later activity
        // result knows which view and attachment to fill.
        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSeImagemView1 = true;
                flagSeImagemView2 = false;
                showDialogOption();
            }
        });

        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSeImagemView1 = false;
                flagSeImagemView2 = true;
                showDialogOption();
            }
        });

        ivImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSeImagemView1 = false;
                flagSeImagemView2 = false;
                showDialogOption();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends every attachment, including null ones, together with the untouched intent
                // state back under the same keys this activity read them from.
                Intent it = new Intent(VTFileUploadActivity.this,
                        RecadastramentoVTActivity.class);
                it.putExtra("origem", "VTFileUploadActivity");
                it.putExtra("anexo1", anexo1);
                it.putExtra("anexo2", anexo2);
                it.putExtra("anexo3", anexo3);
                it.putExtra("recadastraTransporte", recadastraTransporte);
                it.putExtra("listItinerario", jsonItinerarios);

                // This activity is not finished, so it stays on the back stack under the new
                // RecadastramentoVTActivity.
                startActivity(it);
            }
        });


    }

    private void inicializaComponentes() {
        ivImage1 = (ImageView) findViewById(R.id.ivImage1);
        ivImage2 = (ImageView) findViewById(R.id.ivImage2);
        ivImage3 = (ImageView) findViewById(R.id.ivImage3);
        btnSubmit = (Button) findViewById(R.id.btn_submit_vt);

        TextView textvw_label = findViewById(R.id.textvw_label);
        textvw_label.setText("Adicione imagem para comprovação!");

        btnSubmit.setText("Salvar Imagem");

    }

    /**
     * Does the same hand-off as the submit button and does not call super, so back never just pops
     * this screen.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent(VTFileUploadActivity.this,
                RecadastramentoVTActivity.class);
        it.putExtra("origem", "VTFileUploadActivity");
        it.putExtra("anexo1", anexo1);
        it.putExtra("anexo2", anexo2);
        it.putExtra("anexo3", anexo3);
        it.putExtra("recadastraTransporte", recadastraTransporte);
        it.putExtra("listItinerario", jsonItinerarios);

        startActivity(it);
    }


    /**
     * Exibe opção de escolher foto Da galeria ou tirar uma foto
     */
    public void showDialogOption() {

        // Resets the per-pick state so that saveFile only shows what this pick decoded, or null if
        // nothing was decoded.
        bitmap = null;
        fname = null;
        file = null;
        mCurrentPhotoPath =  "";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.template_dialog, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        LinearLayout llCamera = view.findViewById(R.id.ll_camera);
        llCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int FILE = 0;
                // createImageFile sets this.file and the selected slot's attachment before the
                // camera returns; a cancelled capture clears that attachment in onActivityResult.
                photoFile = createImageFile(FILE);
                // The content URI lets the camera app write into this app's private files
                // directory; the authority must match a FileProvider declared in the manifest.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "br.gov.rj.rio.comlurb.tudoLimpo",
                        photoFile);

                Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 101 selects the camera branch in onActivityResult.
                startActivityForResult(it, 101);
                alertDialog.dismiss();
            }
        });

        LinearLayout llGalery = view.findViewById(R.id.ll_galery);
        llGalery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent it = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 102 selects the gallery branch in onActivityResult.
                startActivityForResult(it, 102);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Ao tirar uma foto com a camera coloca a imagem dentro do bitmap
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        // Reads back the file createImageFile chose for this capture, which the
                        // camera has just written.
                        Uri uri = Uri.fromFile(file);
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), uri);
                        // For code 101, carregaImagem only displays the image, because the
                        // attachment was already built in createImageFile.
                        carregaImagem(bitmap, requestCode);
                    } else if (flagSeImagemView1) {
                        // Nothing was written to the file set in createImageFile.
                        anexo1 = null;
                    } else if (flagSeImagemView2) {
                        anexo2 = null;
                    } else {
                        anexo3 = null;
                    }
                    break;
                case 102:
                    // A cancelled pick or one with no data changes neither the attachment nor the
                    // bitmap.
                    if (resultCode == RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();
                        // Looks up the filesystem path of the picked item from the media store's
                        // DATA column; only the first row is read.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        // decodeFile returns null if the path cannot be decoded, and the slot view
                        // then shows no image.
                        bitmap = (BitmapFactory.decodeFile(picturePath));
                        // Stores the path so that carregaImagem can build the slot's attachment
                        // from it.
                        mCurrentPhotoPath = picturePath;
                        carregaImagem(bitmap, requestCode);
                    }
                    break;
            }
            // Runs for every request code and result, re-applying the current bitmap to the
            // selected slot.
            saveFile();
        } catch (Exception e) {
            // Any failure, for example a null cursor or an unreadable file, is only logged, and
            // the steps after it are skipped.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Metodo para carregar a imagem na view selecionada
     * @param bitmap
     * @param requestCode
     */
    public void carregaImagem(Bitmap bitmap, int requestCode) {
        // Uses the same flag order as everywhere else in this class to pick the view.
        if (flagSeImagemView1) {
            ivImage1.setVisibility(View.VISIBLE);
            ivImage1.setImageBitmap(bitmap);

        } else if (flagSeImagemView2) {
            ivImage2.setVisibility(View.VISIBLE);
            ivImage2.setImageBitmap(bitmap);

        }else {
            ivImage3.setVisibility(View.VISIBLE);
            ivImage3.setImageBitmap(bitmap);
        }

        // Only gallery picks build the attachment here; camera picks already have one from
        // createImageFile.
        if (requestCode == 102) {
            // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg", and a
            // path with no slash is kept whole.
            fname = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf('/') + 1).trim();
            if(flagSeImagemView1){
                // The third argument is the slot number, 1 to 3.
                anexo1 = new AnexosDenuncia(mCurrentPhotoPath,
                        fname, 1);
            }else if (flagSeImagemView2){
                anexo2 = new AnexosDenuncia(mCurrentPhotoPath,
                        fname, 2);
            }else{
                anexo3 = new AnexosDenuncia(mCurrentPhotoPath,
                        fname, 3);
            }

        }
    }

    /**
     * Metodo cria imegem do arquivo fisico.
     * @param file
     * @return
     */
    private File createImageFile(int file) {
        File image = null;
        try {
            // Camera files go to the "androidlift" folder under the app's private files directory;
            // mkdirs does nothing if the folder already exists.
            String path = getApplicationContext().getFilesDir()
                    .toString();
            File myDir = new File(path + "/" + "androidlift");
            myDir.mkdirs();

            if (flagSeImagemView1) {
                // The name is the session user's matricula plus "doc_N" with no extension, so
                // matricula "12345" in slot 2 gives "12345doc_2". Retaking a photo for the same
                // slot reuses the same file.
                fname = GerenciadorSessao.getUsuario
                        (context).getMatricula() + "doc_1";
            } else if (flagSeImagemView2) {
                fname = GerenciadorSessao.getUsuario
                        (context).getMatricula() + "doc_2";
            } else {
                fname = GerenciadorSessao.getUsuario
                        (context).getMatricula() + "doc_3";
            }

            this.file = new File(myDir, fname);
            Log.i("LOG:", "file:" + this.file);

            mCurrentPhotoPath = this.file.getAbsolutePath();
            // The attachment is recorded before the camera runs; a cancelled capture clears it
            // again in onActivityResult.
            if (flagSeImagemView1) {
                anexo1 = new AnexosDenuncia(mCurrentPhotoPath,
                        fname, 1);
            } else if (flagSeImagemView2) {
                anexo2 = new AnexosDenuncia(mCurrentPhotoPath,
                        fname, 2);
            } else {
                anexo3 = new AnexosDenuncia(mCurrentPhotoPath,
                        fname, 3);
            }

            image = this.file;


            return image;

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached only after an exception, in which case null is returned.
        return image;

    }

    /**
     * Exibe o bitmap atual na view selecionada
     */
    private void saveFile() {
        try {
            // A null bitmap clears the selected view.
            if (flagSeImagemView1) {
                ivImage1.setImageBitmap(bitmap);
            } else if (flagSeImagemView2) {
                ivImage2.setImageBitmap(bitmap);
            } else {
                ivImage3.setImageBitmap(bitmap);
            }

        } catch (Exception e) {
            // The message is shown only if updating the view throws.
            Toast.makeText(this, "Erro ao salvar arquivo..", Toast.LENGTH_LONG)
                    .show();
            Log.i("LOG:", "Erro ao salvar arquivo!");
            e.printStackTrace();
        }
    }

    /**
     * Recupera o Uri de uma imagem
     *
     * @param inContext Contexto
     * @param inImage   Bitmap
     * @return Retora uma Uri
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes the bitmap as JPEG at quality 100 into memory, then inserts the bitmap into the
        // shared image store and parses the URI string that MediaStore returns.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Metodo retorna o FULL PATH de uma imagen
     *
     * @param uri
     * @return
     */
    public String getRealPathFromURI(Uri uri) {
        // Reads the DATA column of the first row of the query result as the file path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Verifica se existe caminho de imagem em algum dos atributos para ser
     * exibido na thumb.
     */
    private void preencheThumb() {

        // Each slot has its own try block, so a failure on one slot does not stop the others; the
        // log tag "FOTO" carries the slot number.
        try {
            if (anexo1 != null && anexo1.getImagepath() != null) {
                File imgFile = new File(anexo1.getImagepath());

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ivImage1.setImageBitmap(myBitmap);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("FOTO", "1");
        }
        try {
            if (anexo2 != null && anexo2.getImagepath() != null) {
                File imgFile = new File(anexo2.getImagepath());

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ivImage2.setImageBitmap(myBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("FOTO", "2");

        }
        try {
            if (anexo3 != null && anexo3.getImagepath() != null) {
                File imgFile = new File(anexo3.getImagepath());

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ivImage3.setImageBitmap(myBitmap);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("FOTO", "3");

        }
    }
}
