/*
 * Downloads a file to the Download folder of external storage, showing a horizontal progress
 * dialog from 0 to 100. The name given as the first execute argument is appended to a fixed URL
 * and also used as the local file name. doInBackground returns the written path, or an empty
 * string when any step throws, and onPostExecute closes the dialog.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAsync extends AsyncTask<String, String, String> {
    ProgressDialog loadingDialog;

    Context ctx;

    public DownloadAsync(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new ProgressDialog(ctx);
        loadingDialog.setTitle("Código de Conduta");
        loadingDialog.setMessage("Baixando arquivo");
        loadingDialog.setCancelable(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        loadingDialog.setMax(100);
        loadingDialog.show();

    }

    @Override
    protected String doInBackground(String... f_url) {
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
        String fileDirName = f_url[0];
        try {

            URL url = new URL(" https://net.example/extranet/download/arquivos/DCO_codigo_conduta_integridade_v11.pdf/" + fileDirName);

            // This connection is opened only for the content length; the bytes are read from a
            // second stream that url.openStream() opens.
            URLConnection connection = url.openConnection();
            connection.connect();

            //connected
            int lenghtOfFile = connection.getContentLength();

            InputStream input = new BufferedInputStream(url.openStream());
            // folder already ends in a slash, so the path has a double slash before the name,
            // which resolves like a single one.
            String outpath = folder + "/" + fileDirName;
            File file = new File(folder);
            file.mkdirs();
            OutputStream output = new FileOutputStream(outpath);
            byte buffer[] = new byte[1024];
            long total = 0;
            int leidobyte;
            while ((leidobyte = input.read(buffer)) != -1) {
                total += leidobyte;
                //publish progress
                int Progress = (int) (total * 100 / lenghtOfFile);
                loadingDialog.setProgress(Progress);
                output.write(buffer, 0, leidobyte);
            }
            output.flush();
            output.close();
            input.close();
            return outpath;

        } catch (Exception e) {
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        //File carregado
        loadingDialog.dismiss();
    }

}
