/*
 * Shows a loading dialog with an image on a transparent window, then closes it or changes how it
 * can be cancelled. showDialog builds a new dialog and keeps it in alertDialog, and the other
 * methods act on that field. Only fecharDialog checks the field for null, so the rest need
 * showDialog to have run first. fecharDialogEVoltarPraMain adds behaviour for when the shown
 * dialog is cancelled, so it also belongs after showDialog.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.controller.MainActivity;

import com.bumptech.glide.Glide;

public class DialogProgresso extends AppCompatActivity {

    public AlertDialog alertDialog;
    public Context context;

    public DialogProgresso(Context context) {
        this.context = context;
    }

    public void showDialog(boolean cancelable) {
        int layout = R.layout.dialog_progresso;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layout, null);
        builder.setView(view);

        alertDialog = builder.create();
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // Glide loads the loading drawable into the layout's image view, cropped to fill it.
        Glide.with(context).load(R.drawable.loading).centerCrop().into(imageView);
        alertDialog.setCancelable(cancelable);
        // The transparent background leaves only the inflated layout visible, without the usual
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

        // After 10 seconds the dialog can always be cancelled
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable reads the field when it fires, so if showDialog runs again within ten
        // seconds, the newer dialog is the one that becomes cancelable.
        handler.postDelayed(new Runnable() {
            public void run() {
                alertDialog.setCancelable(true);
            }
        }, 10000);
    }

    public void fecharDialog(){
        if (alertDialog != null){
            alertDialog.dismiss();
        }
    }

    public void fecharDialogEVoltarPraMain() {
        // This only sets a cancel listener and does not close the dialog. When the dialog is
        // cancelled, the user is asked whether to open MainActivity, and choosing Não just closes
        // the question.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new AlertDialog.Builder(context)
                        .setTitle("Atenção!")
                        .setIcon(R.drawable.ic_attention)
                        .setMessage("Deseja retornar à tela inicial?.")
                        .setPositiveButton("Sim", (dialogInterface, i) -> {
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                        })
                        .setNegativeButton("Não", (dialogInterface, i) -> {

                        }).show();
            }
        });
    }

    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    public void setDialogCancelable() {
        alertDialog.setCancelable(true);
    }
}
