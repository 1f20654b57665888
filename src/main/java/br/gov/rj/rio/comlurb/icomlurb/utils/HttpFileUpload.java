/*
 * Builds a multipart body by hand and streams it over HttpURLConnection. escreveCampo writes each
 * text part, Send_Now writes the file part and the closing delimiter, and escreve turns every
 * piece of text into UTF-8 bytes. An instance holds only its four settings, and each Send_Now
 * opens and disconnects its own connection. The call blocks on network I/O, so on Android it has
 * to run off the main thread.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one file to a URL as a multipart/form-data POST, on the calling thread. The form has the
 * fields "title" and "description" and the file part "uploadedfile", named fileName.
 */
public class HttpFileUpload {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    /**
     * Parts are split on this string, so it must not appear in the title, the description or the
     * file bytes.
     */
    private static final String BOUNDARY = "----HttpFileUploadBoundary";

    private final String url;
    private final String title;
    private final String description;
    private final String fileName;

    public HttpFileUpload(String url, String title, String desc, String fileName) {
        this.url = url;
        this.title = title;
        this.description = desc;
        this.fileName = fileName;
    }

    /**
     * Reads the whole stream into the file part and closes it. Returns true only on HTTP 200; any
     * other status or an I/O error gives false.
     */
    public boolean Send_Now(FileInputStream fStream) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            // Output must be enabled before any request body can be written.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The header gives the boundary without hyphens; each delimiter line in the body puts
            // TWO_HYPHENS before it.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            // Getting the output stream opens the connection, so every request property has to be
            // set above this line.
            OutputStream out = conn.getOutputStream();

            // Text parts go first, each opened by its own delimiter line, before the file part.
            escreveCampo(out, "title", title);
            escreveCampo(out, "description", description);

            escreve(out, TWO_HYPHENS + BOUNDARY + LINE_END);
            // fileName goes into the header as given, between quotes.
            escreve(out, "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + fileName + "\"" + LINE_END);
            escreve(out, "Content-Type: application/octet-stream" + LINE_END);
            // The blank line ends the part's headers; the raw bytes follow.
            escreve(out, LINE_END);

            // Copies 4096 bytes at a time until read returns -1, so the file is never held whole;
            // e.g. a 10,000-byte file takes reads of 4096, 4096 and 1808.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = fStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            // The CRLF ends the file data. The closing delimiter has hyphens on both sides, which
            // ends the whole body.
            escreve(out, LINE_END);
            escreve(out, TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);

            out.flush();
            // The body is complete before getResponseCode, which sends the request and waits for
            // the status.
            out.close();

            int responseCode = conn.getResponseCode();
            Log.i("HttpFileUpload", "Resposta do upload: " + responseCode);
            // Any other status, 201 included, gives false.
            return responseCode == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs on success and on failure, so the caller's stream is always closed here
            // and cannot be read again.
            try {
                fStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                // Disconnecting releases this connection, so it is not reused by a later call.
                conn.disconnect();
            }
        }
    }

    /**
     * One part as written: delimiter line, Content-Disposition with the field name, blank line,
     * value, CRLF; e.g. name "title" and value "Foto" give four lines, with Foto on the last.
     */
    private void escreveCampo(OutputStream out, String nome, String valor) throws IOException {
        escreve(out, TWO_HYPHENS + BOUNDARY + LINE_END);
        escreve(out, "Content-Disposition: form-data; name=\"" + nome + "\"" + LINE_END);
        escreve(out, LINE_END);
        escreve(out, valor);
        escreve(out, LINE_END);
    }

    private void escreve(OutputStream out, String texto) throws IOException {
        // UTF-8, so accented characters in names or values become multibyte sequences in the body.
        out.write(texto.getBytes(StandardCharsets.UTF_8));
    }
}
