/*
 * Holds build-wide settings: environment constants, the request method that RestClient uses,
 * addresses for the server, the privacy policy and staff photos, and readers for the package
 * version. The server addresses are built from getServerPreURL, which a system property can
 * override.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Versao {

    public static final int DESENV = 1;
    public static final int PROD = 3;

    public static final int VERSAO = PROD ;
    public static final boolean modoTeste = false;
    /**
     * RestClient reads this into a static field, so changing it switches the method for every
     * request.
     */
    public static final RestClient.RequestMethod method = RestClient.RequestMethod.POST;

    public static String getServerURL() {
        // Built on getServerPreURL, so the system-property override also moves this endpoint.
        return  getServerPreURL() + "ws/app/informativo.php";
    }

    /**
     * The server base. The system property "icomlurb.servidor" points the app at another server,
     * such as a local test server.
     */
    public static String getServerPreURL() {
        return  System.getProperty("icomlurb.servidor", "https://portal.example/extranet/");
    }

    public static String getPoliticaPrivacidade() {
        return "https://portal.example/extranet/app/WEB/APPpoliticaPrivacidade.html";
    }

    public static String getEnderecoFoto(Context context) {
        String mat = GerenciadorSessao.getUsuario(context).getMatricula();
        // Values of up to six characters get a longer fixed prefix in the file name than longer
        // ones.
        if (mat.length()<=6) {
            return "https://portal.example/extranet/FOTOS/empregados/014"+mat+".jpg";
        } else {
            return "https://portal.example/extranet/FOTOS/empregados/0"+mat+".jpg";
        }
    }

    public static String getVersionName(Context context){
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "" here, while getVersionCode gives null in the same case.
            return "";
        }
    }

    public static String getVersionCode(Context context){
        try {
            PackageInfo pinfo =context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getNameECode(Context context){
        try {
            // Example: name "1.0" and code 5 give "1.0_code5"; a null code is concatenated as
            // "null".
            return getVersionName(context) + "_" + "code" + getVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getIdSistema(){
        return "81";
    }

}
