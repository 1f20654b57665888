/*
 * Uploads up to three image files in one background task, each as its own HttpFileUpload to one
 * address built from Versao.getServerPreURL() and the path given to the constructor. Each image
 * path pairs with the file name in the same position, and a slot whose path fails the null and
 * empty-string check is skipped. The result goes to the listener when there is one and otherwise
 * picks the toast. With no slot sent, the result is false, since upflag starts false. A progress
 * dialog covers the whole run.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;

public class DoFileUploadCanal extends AsyncTask<String, String, Boolean> implements Serializable {
    private final Context context;
    private final OnPostExecuteListener mPostExecuteListener;
    private final String fname;
    private final String fname2;
    private final String fname3;
    private String caminhoWebServiceUpload = "";
    private String imagepath = "", imagepath2 = "", imagepath3 = "";
    private Boolean upflag = false;
    private ProgressDialog pDialog;

    public DoFileUploadCanal(String caminho, String src, String srcN2, String srcN3, Context context, String fn, String fn2, String fn3, OnPostExecuteListener postExecuteListener) {
        this.caminhoWebServiceUpload = caminho;
        this.context = context;
        this.mPostExecuteListener = postExecuteListener;
        this.imagepath = src;
        this.imagepath2 = srcN2;
        this.imagepath3 = srcN3;
        this.fname = fn;
        this.fname2 = fn2;
        this.fname3 = fn3;
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Fazendo upload da imagem..");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

    }

    @Override
    protected Boolean doInBackground(String... params) {
        // falhou carries an earlier failure forward. Example: if the first upload fails and the
        // second succeeds, the second sets upflag to true && !true, which is false, and falhou
        // stays true. The third is still sent but cannot bring the result back to true.
        boolean falhou = false;
        try {
            if (imagepath != null && imagepath != "") {
                FileInputStream fstrm = new FileInputStream(imagepath);
                HttpFileUpload hfu = new HttpFileUpload(Versao.getServerPreURL() + caminhoWebServiceUpload, "ftitle", "fdescription", fname);
                // upflag is true only while every upload attempted so far succeeded: a failed
                // first and a successful third give false.
                upflag = hfu.Send_Now(fstrm);
                falhou = !upflag;
            }

            if (imagepath2 != null && imagepath2 != "") {
                FileInputStream fstrm2 = new FileInputStream(imagepath2);
                HttpFileUpload hfu2 = new HttpFileUpload(Versao.getServerPreURL() + caminhoWebServiceUpload, "ftitle", "fdescription", fname2);
                // Send_Now sits left of && !falhou, so this file is uploaded even when an earlier
                // one failed; only the result is forced to false.
                upflag = hfu2.Send_Now(fstrm2) && !falhou;
                falhou = !upflag;
            }

            if (imagepath3 != null && imagepath3 != "") {
                FileInputStream fstrm3 = new FileInputStream(imagepath3);
                HttpFileUpload hfu3 = new HttpFileUpload(Versao.getServerPreURL() + caminhoWebServiceUpload, "ftitle", "fdescription", fname3);
                upflag = hfu3.Send_Now(fstrm3) && !falhou;
            }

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
            try {
                mPostExecuteListener.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // upflag já está setado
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
