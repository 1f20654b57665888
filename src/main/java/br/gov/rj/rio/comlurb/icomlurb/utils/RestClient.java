/*
 * Runs one HTTP request on a background thread as an AsyncTask and hands the body text to a
 * listener on the main thread. Callers add query parameters with AddParam and then execute.
 * onPreExecute shows the optional progress dialog. doInBackground runs executeRequest, which
 * builds the URL, sends it with the method fixed in Versao and stores the body in response.
 * onPostExecute passes the result to the listener and makes sure the dialog is closed.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.rj.rio.comlurb.icomlurb.model.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RestClient extends AsyncTask<String, String, String> {
    private final ArrayList<NameValuePair> params;
    private final ArrayList<NameValuePair> headers;
    /**
     * Static and final, so every instance uses the single request method chosen in Versao.
     */
    private static final RequestMethod method = Versao.method;
    /**
     * Defaults to the endpoint from Versao.getServerURL; only the constructor that takes a url
     * replaces it.
     */
    private String urlString = Versao.getServerURL();
    private int responseCode;
    private String message;
    private String response;
    private OnPostExecuteListener mPostExecuteListener = null;
    private DialogProgresso dialogoProgresso;
    private String resposta;

    @SuppressWarnings("unused")
    public enum RequestMethod {
        GET,
        POST
    }

    public RestClient() {
        this.mPostExecuteListener = null;

        params = new ArrayList<>();
        headers = new ArrayList<>();
    }

    public RestClient(OnPostExecuteListener listener) {
        this.mPostExecuteListener = listener;

        params = new ArrayList<>();
        headers = new ArrayList<>();
    }

    /**
     * Builds its own progress dialog on context, so this client shows a dialog while the request
     * runs.
     */
    public RestClient(Context context,
                      OnPostExecuteListener listener) throws IllegalArgumentException{
        dialogoProgresso = new DialogProgresso(context);

        params = new ArrayList<>();
        headers = new ArrayList<>();

        this.mPostExecuteListener = listener;
    }

    public RestClient(Context context,
                      OnPostExecuteListener listener,
                      String url) throws IllegalArgumentException {
        this.urlString = url;
        dialogoProgresso = new DialogProgresso(context);

        params = new ArrayList<>();
        headers = new ArrayList<>();

        this.mPostExecuteListener = listener;
    }

    /**
     * This is the only constructor that rejects a null listener, and it throws only after the
     * fields have been assigned.
     */
    public RestClient(Context context,
                      OnPostExecuteListener listener,
                      DialogProgresso dialog) throws IllegalArgumentException {
        params = new ArrayList<>();
        headers = new ArrayList<>();

        dialogoProgresso = dialog;
        this.mPostExecuteListener = listener;

        if (listener == null){
            throw new IllegalArgumentException("Param cannot be null."); }
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void AddParam(String name, String value) {
        params.add(new NameValuePair(name, value));
    }

    public void AddHeader(String name, String value) {
        headers.add(new NameValuePair(name, value));
    }

    public void executeRequest() {
        URL url;
        HttpURLConnection conn = null;
        BufferedReader bufferedReader;
        String full_url;

        try{
            String combinedParams = "";
            // Names are appended raw and values are UTF-8 encoded; the length check tells the
            // first pair, which follows "?", from later ones. For example a=1 and b="x y" give
            // "?a=1&b=x+y".
            if (!params.isEmpty()) {
                combinedParams = "?";
                for (NameValuePair p : params) {
                    String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(),"UTF-8");
                    if (combinedParams.length() > 1) {
                        combinedParams += "&" + paramString;
                    } else {
                        combinedParams += paramString;
                    }
                }
            }
            full_url = urlString + combinedParams;

            // Parameters always travel in the query string, even when the method is POST; no
            // request body is written.
            url = new URL(full_url);
            Log.i("URL", urlString + combinedParams);
            conn = (HttpURLConnection) url.openConnection();
            switch(method) {
                case GET: {
                    conn.setRequestMethod("GET");
                    break;
                }
                case POST: {
                    conn.setRequestMethod("POST");
                    break;
                }
            }
            conn.setRequestProperty("Accept", "application/json");

            // A non-200 status throws, and the catch below swallows it, so response keeps its
            // earlier value, which is null on a new client.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("Failed : HTTP error code : "+ conn.getResponseCode());
            }

            bufferedReader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
            String output;

            // readLine strips line terminators, so a multi-line body is joined with no separators.
            response = "";
            while ((output = bufferedReader.readLine()) != null) {
                response+=output;
            }

            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        if(dialogoProgresso  !=  null)
        {
            dialogoProgresso.showDialog(true);
            dialogoProgresso.setDialogCancelable();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try
        {
            // If executeRequest throws, the dialog is closed and a fixed error text is returned in
            // place of the body.
            executeRequest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if(dialogoProgresso  !=  null){
                dialogoProgresso.fecharDialog();
            }
            resposta = "Erro ao conectar ao servidor.";
            return "Erro ao conectar ao servidor.";
        }

        if(dialogoProgresso  !=  null)
            dialogoProgresso.fecharDialog();

        // The dialog is closed here before onPostExecute runs on the main thread.
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // If the listener throws, the error is printed and the dialog may still be open; the check
        // below closes it in that case and when there is no listener.
        if (mPostExecuteListener != null)
        {
            try
            {
                mPostExecuteListener.onPostExecute(result);

                if(dialogoProgresso != null)
                    dialogoProgresso.fecharDialog();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }

        if (dialogoProgresso != null && dialogoProgresso.isShowing()) {
            dialogoProgresso.fecharDialog();
        }
    }

    /**
     * Receives the body, or the error text from doInBackground, on the main thread.
     */
    public interface OnPostExecuteListener
    {
        void onPostExecute(String result);
    }

}
