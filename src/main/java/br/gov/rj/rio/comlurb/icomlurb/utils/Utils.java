/*
 * Static helpers for screens: hiding the keyboard, filling a character mask, reformatting server
 * date strings for display, showing alert dialogs and turning a date into a relative label. None
 * of them keeps state, and each date helper builds its own SimpleDateFormat on every call.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    //Esconder o teclado
    public static void hideSoftKeyboard(Activity activity) {
        Context context = activity.getApplicationContext();

        // Without a focused view there is no window token to pass, so nothing is done.
        if(activity.getCurrentFocus() != null){
            InputMethodManager inputMethodManager = (InputMethodManager)   context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //Adicionar mascara a um texto; cada '#' da mascara recebe o proximo caractere do valor
    public static String addMask(String valor, String mascara) {
        // Example: valor "12345" with mascara "##.###" gives "12.345". When valor runs out, charAt
        // throws and the loop stops: "123" gives "12.3", and "12" with "##-##" gives "12-".
        String edtFormatado = "";
        int i=0;

        for (char m : mascara.toCharArray()) {
            if(m != '#') {
                edtFormatado += m;
                continue;
            }

            try {
                edtFormatado += valor.charAt(i);
            } catch(Exception e) {
                break;
            }

            i++;
        }
        return edtFormatado;
    }

    public static String limpaValor(String valor) {
        // Only swaps the decimal separator, for example "1.5" becomes "1,5".
        return valor.replace(".", ",");
    }

    public static String dateBdToApp(String data) throws ParseException {

        //A data vem do servidor no formato "yyyy-MM-dd HH:mm:ss.S" mas vai ser mostrada para o usuário no formato "dd/MM/yyyy"

        data = data.substring(0, Math.min(data.length(), 10));
        //data = 2017-03-03
        Date dataAux ;
        // Input shorter than ten characters is kept whole. A leading part that is not yyyy-MM-dd
        // makes parse throw a ParseException, which reaches the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // parse(String) reads the "yyyy-MM-dd" left once the time text is cut off.
        dataAux = format.parse(data);
        data = new SimpleDateFormat("dd/MM/yyyy").format(dataAux);
        //data = 03/03/2017

        return data;
    }

    public static String datePorExtenso(String data) throws ParseException {

        // The input must be a full timestamp with milliseconds. Only the date and hour:minute
        // reach the result, and the minute is not zero-padded, so 14 and 5 give "14:5".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date dateData = simpleDateFormat.parse(data);
        data = new SimpleDateFormat("dd/MM/yyyy").format(dateData);

        Calendar calendarData = Calendar.getInstance();
        calendarData.setTime(dateData);

        String dia = calendarData.get(Calendar.DAY_OF_MONTH) + "";
        String mes = new SimpleDateFormat("MMMM", Locale.getDefault()).format(dateData);
        String ano = calendarData.get(Calendar.YEAR) + "";
        String hora = calendarData.get(Calendar.HOUR_OF_DAY) + ":" + calendarData.get(Calendar.MINUTE);

        return "Você enviou esse termo no dia: " + data + " às " + hora;
    }

    public static void dialogGenerico(String msg, String textoBotao, final boolean voltaMenu, final Intent i, final Context c){
        // The button dismisses the dialog and starts i only when voltaMenu is true, so i is used
        // only in that case.
        AlertDialog.Builder alerta = new AlertDialog.Builder(c)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Atenção!")
                .setMessage(msg)
                .setPositiveButton(textoBotao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if(voltaMenu){
                            c.startActivity(i);
                        }

                    }
                });
        alerta.show();
    }

    public static void erroNaRequisicao(final Context context) {
        // setCancelable(false) means only the OK button closes this dialog.
        new AlertDialog.Builder(context)
                .setTitle("Atenção!")
                .setMessage("Não foi possível conectar ao servidor!\n\nPor favor, tente novamente mais tarde.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                            }
                        }).show();
    }

    public static String pegaDataAtual() {
        String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss.SSS";
        // Uses the same pattern that datePorExtenso parses, so its output can be passed back into
        // that method.
        return    new SimpleDateFormat(DATE_FORMAT_NOW, Locale.getDefault()).format(new Date());
    }

    public static String dataPublicacao(String data) {
        String dataTratada =  data;
        boolean umDiaSeguidos, doisDiasSeguidos = false, tresDiasSeguidos = false;
        Date date;
        try {
            // The date is parsed at midnight and the gaps are absolute values, so "hoje" means
            // within 24 hours of that midnight on either side. If now is 10:00 and the date is
            // yesterday, the gap is 34 hours and gives "há 1 dia". If parsing fails, the input is
            // returned unchanged.
            SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
            date = formatoEntrada.parse(dataTratada);
            // The largest threshold, 1000*60*60*24*3 = 259200000, still fits in an int.
            umDiaSeguidos = Math.abs(System.currentTimeMillis() - date.getTime()) > 1000 * 60 * 60 * 24;
            doisDiasSeguidos = Math.abs(System.currentTimeMillis() - date.getTime()) > 1000 * 60 * 60 * 24 * 2;
            tresDiasSeguidos = Math.abs(System.currentTimeMillis() - date.getTime()) > 1000 * 60 * 60 * 24 * 3;

            if(!umDiaSeguidos){
                dataTratada = "hoje";
            } else if(!doisDiasSeguidos) {
                dataTratada = "há 1 dia";
            } else if(!tresDiasSeguidos) {
                dataTratada = "há 2 dias";
            }else {
                dataTratada = data.substring(0, 10);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dataTratada;
    }

}
