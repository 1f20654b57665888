/*
 * Uploads one image file on a background thread while a progress dialog is shown. onPreExecute
 * shows the dialog, and doInBackground opens the file and gives the stream to HttpFileUpload with
 * the file name fname. onPostExecute closes the dialog and passes the result to the listener or,
 * when there is none, shows a toast.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DoFileUpload extends AsyncTask<String, String, Boolean> {
    String imagepath = "";
    Context context;
    String fname;
    /**
     * Holds the send result for the toast branch. It stays false when the file cannot be opened,
     * because the catch returns before it is set.
     */
    private Boolean upflag = false;
    private ProgressDialog pDialog;
    private OnPostExecuteListener mPostExecuteListener;

    public DoFileUpload(String src, Context context, String fn) {
        this.imagepath = src;
        this.context = context;
        this.fname = fn;
    }

    public DoFileUpload(String src, Context context, String fn, OnPostExecuteListener postExecuteListener) {
        this.imagepath = src;
        this.context = context;
        this.fname = fn;
        this.mPostExecuteListener = postExecuteListener;
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Fazendo upload da imagem..");
        pDialog.setIndeterminate(false);
        // Cancelling only hides the dialog; nothing cancels the task, so the upload goes on.
        pDialog.setCancelable(true);
        pDialog.show();

    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {

            FileInputStream fstrm = new FileInputStream(imagepath);

            HttpFileUpload hfu = new HttpFileUpload("https://dev.example/extranet/app/ws/uploadImage.php", "ftitle", "fdescription", fname);
            upflag = hfu.Send_Now(fstrm);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return upflag;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        if (mPostExecuteListener != null) {
            // Any exception thrown by the listener is caught and printed, and no toast is shown in
            // that case.
            try {
                mPostExecuteListener.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (upflag) {
                Toast.makeText(context, "Imagem enviada com sucesso", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Erro ao enviar imagem", Toast.LENGTH_LONG).show();
            }
        }
    }

    public interface OnPostExecuteListener {
        public void onPostExecute(Boolean result);
    }
}
