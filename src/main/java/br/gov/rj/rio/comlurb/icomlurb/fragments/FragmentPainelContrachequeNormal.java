/*
 * Shows a pay-slip control panel of up to five reference-month entries, decoded from a JSON
 * fragment argument, each with a switch marking it active, and sends the edited list to a REST
 * service once the user confirms. onCreateView decodes the list and handles the null and empty
 * cases, then montaPainel fills the month texts and initial switch states before controlaLista
 * attaches the switch listeners. Each listener edits its entry in place and stamps the session
 * user's matricula, and atualizaListaToUpdate keeps at most four entries active. The update button
 * opens a confirmation dialog that calls ServicoRestFul, and the reply string comes back through
 * onPostExecute, which picks one of two result dialogs.
 */
package br.gov.rj.rio.comlurb.icomlurb.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.PainelDeControle;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class FragmentPainelContrachequeNormal extends Fragment implements RestClient.OnPostExecuteListener {

    /**
     * Views are wired by fixed position: text, card and switch with the same index (card numbering
     * starts at 1) belong to the same list entry.
     */
    private TextView mes_referencia_0, mes_referencia_1,mes_referencia_2,mes_referencia_3,mes_referencia_4;
    private CardView cardView1,cardView2,cardView3,cardView4,cardView5;
    private SwitchCompat alarm_switch_0,alarm_switch_1,alarm_switch_2,alarm_switch_3,alarm_switch_4;
    /**
     * Decoded panel entries in display order; index 0 feeds the first card and switch, up to index
     * 4 for the fifth.
     */
    private ArrayList<PainelDeControle> listaPainel;
    private ArrayList<PainelDeControle> listaPainelToUpdate;
    private Button btnAtualizar;
    /**
     * Holds this fragment as the callback, because inside the anonymous click listeners this
     * refers to the listener object, not the fragment.
     */
    private final RestClient.OnPostExecuteListener onPost = this;



    /**
     * Builds the screen from the "painel_contracheque" argument: a null list disables the switches
     * and the update button, an empty list hides every card and the button and shows the
     * no-pay-slip text, and any other list is shown normally.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contracheque_normal, container, false);

        inicializaComponentes(view);
        String listJsonPainel = getArguments().getString("painel_contracheque");
        // The TypeToken keeps the generic element type at runtime so Gson builds PainelDeControle
        // objects; the Collection result is assigned to an ArrayList field.
        Type type = new TypeToken<Collection<PainelDeControle>>(){}.getType();
        listaPainel = new Gson().fromJson(listJsonPainel,type);
        // Both fields now refer to the same list object, so every flag change made through
        // listaPainel is already visible in the list that is sent to the service.
        listaPainelToUpdate = listaPainel;

        if (listaPainel == null) {
            alarm_switch_0.setEnabled(false);
            alarm_switch_1.setEnabled(false);
            alarm_switch_2.setEnabled(false);
            alarm_switch_3.setEnabled(false);
            alarm_switch_4.setEnabled(false);

            btnAtualizar.setEnabled(false);
        } else if (listaPainel.size() == 0) {
            TextView txtSemContracheque = (TextView)view.findViewById(R.id.text_sem_contracheque);

            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.GONE);
            cardView3.setVisibility(View.GONE);
            cardView4.setVisibility(View.GONE);
            cardView5.setVisibility(View.GONE);
            btnAtualizar.setVisibility(View.GONE);
            txtSemContracheque.setVisibility(View.VISIBLE);
        }

        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chamaDialog();
            }
        });

        // Called for every case; for a null list it returns at once, so no switch listeners are
        // attached.
        montaPainel(listaPainel);

        return view;
    }

    /**
     * Looks up every view this fragment uses; it must run before anything else touches the fields,
     * since all of them start as null.
     */
    private void inicializaComponentes(View view){
        mes_referencia_0 = (TextView) view.findViewById(R.id.mes_referencia_0);
        mes_referencia_1 = (TextView) view.findViewById(R.id.mes_referencia_1);
        mes_referencia_2 = (TextView) view.findViewById(R.id.mes_referencia_2);
        mes_referencia_3 = (TextView) view.findViewById(R.id.mes_referencia_3);
        mes_referencia_4 = (TextView) view.findViewById(R.id.mes_referencia_4);

        cardView1 = (CardView) view.findViewById(R.id.cardwiew1);
        cardView2 = (CardView) view.findViewById(R.id.cardwiew2);
        cardView3 = (CardView) view.findViewById(R.id.cardwiew3);
        cardView4 = (CardView) view.findViewById(R.id.cardwiew4);
        cardView5 = (CardView) view.findViewById(R.id.cardwiew5);

        alarm_switch_0 = (SwitchCompat) view.findViewById(R.id.alarm_switch_0);
        alarm_switch_1 = (SwitchCompat) view.findViewById(R.id.alarm_switch_1);
        alarm_switch_2 = (SwitchCompat) view.findViewById(R.id.alarm_switch_2);
        alarm_switch_3 = (SwitchCompat) view.findViewById(R.id.alarm_switch_3);
        alarm_switch_4 = (SwitchCompat) view.findViewById(R.id.alarm_switch_4);

        btnAtualizar = (Button) view.findViewById(R.id.atualiza);

    }

    /**
     * Attaches one listener per switch, each bound to a fixed list index, so switch N only works
     * while the list has more than N entries; montaPainel hides the cards beyond the list size.
     */
    private void controlaLista(){

        // The try only covers attaching the listeners; the callbacks run later, on user action,
        // outside this block.
        try {

            alarm_switch_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean switchChecked) {
                    // The entry is taken from the live list and changed in place, so no copy has
                    // to be written back.
                    PainelDeControle painel0 = listaPainel.get(0);

                    if (switchChecked) {
                        painel0.setFlagAtivado(1);
                        // Both branches record the current session user's matricula as the editor;
                        // only the flag value differs (1 on, 0 off).
                        painel0.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        painel0.setFlagAtivado(0);
                        painel0.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    // Runs after the flag is set, so the active-count check below already sees
                    // this change.
                    atualizaListaToUpdate(painel0);
                }
            });

            alarm_switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean switchChecked) {
                    PainelDeControle painel1 = listaPainel.get(1);

                    if (switchChecked) {
                        painel1.setFlagAtivado(1);
                        painel1.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        painel1.setFlagAtivado(0);
                        painel1.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(painel1);
                }
            });

            alarm_switch_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean switchChecked) {
                    PainelDeControle painel2 = listaPainel.get(2);

                    if (switchChecked) {
                        painel2.setFlagAtivado(1);
                        painel2.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        painel2.setFlagAtivado(0);
                        painel2.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(painel2);
                }
                });

            alarm_switch_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean switchChecked) {
                    PainelDeControle painel3 = listaPainel.get(3);

                    if (switchChecked) {
                        painel3.setFlagAtivado(1);
                        painel3.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        painel3.setFlagAtivado(0);
                        painel3.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(painel3);
                }
            });

            alarm_switch_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean switchChecked) {
                    PainelDeControle painel4 = listaPainel.get(4);

                    if (switchChecked) {
                        painel4.setFlagAtivado(1);
                        painel4.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        painel4.setFlagAtivado(0);
                        painel4.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(painel4);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills month texts and initial switch states by position, then hides the cards past the list
     * size, and only at the end attaches the listeners.
     */
    private void montaPainel(ArrayList<PainelDeControle> painelDeControles){
        if (painelDeControles == null) {
            return;
        }
        String dt;

        // Position counter; entries past index 4 match no case and are not shown.
        int cont = 0;
        for (PainelDeControle painelProp : painelDeControles){
            dt = painelProp.getDt_MesReferencia();

            // Only values containing a dash are reformatted from year-month-day to month/year; on
            // a parse error dt keeps the raw text, which is then shown.
            if (dt.contains("-")) {
                try {
                    dt = formatDate(dt, "yyyy-MM-dd", "MM/yyyy");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            switch(cont){
                case 0:
                    mes_referencia_0.setText(dt);
                    // Switches are only turned on here, never off, so an inactive entry relies on
                    // the switch starting unchecked.
                    if (painelProp.getFlagAtivado() == 1){
                        alarm_switch_0.setChecked(true);
                    }
                    break;
                case 1:
                    mes_referencia_1.setText(dt);
                    if (painelProp.getFlagAtivado() == 1){
                        alarm_switch_1.setChecked(true);
                    }
                    break;
                case 2:
                    mes_referencia_2.setText(dt);
                    if (painelProp.getFlagAtivado() == 1){
                        alarm_switch_2.setChecked(true);
                    }
                    break;
                case 3:
                    mes_referencia_3.setText(dt);
                    if (painelProp.getFlagAtivado() == 1){
                        alarm_switch_3.setChecked(true);
                    }
                    break;
                case 4:
                    mes_referencia_4.setText(dt);
                    if (painelProp.getFlagAtivado() == 1){
                        alarm_switch_4.setChecked(true);
                    }
                    break;
            }
            cont += 1;
        }

        // Hides the trailing cards: a size of 2 leaves cards 1 and 2 visible and hides 3 to 5; a
        // size of 5 or more matches no case and leaves all five visible.
        switch (painelDeControles.size()){
            case 4:
                cardView5.setVisibility(View.GONE);
                break;
            case 3:
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                break;
            case 2:
                cardView3.setVisibility(View.GONE);
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                break;
            case 1:
                cardView2.setVisibility(View.GONE);
                cardView3.setVisibility(View.GONE);
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                break;
            case 0:
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.GONE);
                cardView3.setVisibility(View.GONE);
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                break;
        }

        // Attaching listeners after the initial setChecked calls keeps the loading step from
        // stamping the editor's matricula or running the active-count check.
        controlaLista();
    }

    /**
     * Receives the service reply: "sucesso" opens the success dialog with the email notice shown,
     * "email_disparado" opens the email-sent dialog, and any other reply is only logged.
     */
    @Override
    public void onPostExecute(String resposta) {
        Log.e("result",resposta);
        if (resposta.equals("sucesso")) {
            chamaDialogDimiss();
        }else if (resposta.equals("email_disparado")) {
            chamaDialogDimissEmail();
        }
    }

    /**
     * Copies the switched flag into matching entries, counts active entries, and if more than four
     * are active while the fifth entry is on, turns the fifth off.
     */
    public void atualizaListaToUpdate(PainelDeControle painelDeControleSwitched){

        // Because both fields share one list, the switched entry itself is among those scanned
        // here.
        for (PainelDeControle painel : listaPainelToUpdate) {
            if (painel.getDt_MesReferencia() == painelDeControleSwitched.getDt_MesReferencia()) {
                painel.setFlagAtivado(painelDeControleSwitched.getFlagAtivado());
            }
        }

        // Counts every entry with flag 1; for example, four switches on plus the fifth turned on
        // gives a total of 5.
        int total = 0;
        for (PainelDeControle painel : listaPainelToUpdate){
            if (painel.getFlagAtivado() == 1){
                total += 1;
            }
        }

        // No maximo 4 paineis ativos: desativa o quinto.
        if (total > 4 && listaPainel.get(4).getFlagAtivado() == 1){

            // Changing the switch fires its listener, which sets entry 4 to 0, stamps the
            // matricula and calls this method again; with the flag at 0 that inner call stops at
            // the check above.
            alarm_switch_4.setChecked(false);
            PainelDeControle novoPainel4 = listaPainel.get(4);
            novoPainel4.setFlagAtivado(0);
            novoPainel4.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());

            // The recursive call runs with the fifth flag already 0, so the total drops to at most
            // 4 and the recursion ends after one level.
            atualizaListaToUpdate(novoPainel4);
        }
    }

    /**
     * Confirmation dialog; only the confirm button sends data, and closing it leaves the local
     * edits in the list unsent.
     */
    private void chamaDialog() {
        //Instancia a classe AlertDialog.Builder para construir uma janela de dialogo do Android.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        //Armazena o layout do xml criado para janela de dialogo.
        View viewlayout = getLayoutInflater().inflate(R.layout.template_dialog_painel_contracheque, null);

        //Passa o layout para construtura da janela de dialogo.
        alertDialogBuilder.setView(viewlayout);

        //Gera a janela de dialogo e passa para variavel alertDialog.
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCancelable(true);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame color.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Componenetes do dialog.
        Button confirmarAtualizacao = (Button) viewlayout.findViewById(R.id.confirmar_alteracao);
        ImageView closeDialog = (ImageView) viewlayout.findViewById(R.id.close_dialog_painel_contracheque);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        confirmarAtualizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the whole shared list, including entries the user did not change, with
                // this fragment as the result callback that later reaches onPostExecute.
                ServicoRestFul.atualizaPainelExibidos(listaPainelToUpdate, getActivity(), onPost);

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Success dialog for the "sucesso" reply; it reuses the common success layout and shows its
     * two email notice views.
     */
    private void chamaDialogDimiss() {
        //Instancia a classe AlertDialog.Builder para construir uma janela de dialogo do Android
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        //Armazena o layout do xml criado para janela de dialogo.
        View viewlayout = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);

        //Passa o layout para construtura da janela de dialogo.
        alertDialogBuilder.setView(viewlayout);

        //Gera a janela de dialogo e passa para variavel alertDialog.
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These two notice views are made visible here and are not touched in the email-sent
        // dialog, which uses the same layout.
        viewlayout.findViewById(R.id.txt_aviso_email_atencao).setVisibility(View.VISIBLE);
        viewlayout.findViewById(R.id.txt_aviso_email_txt).setVisibility(View.VISIBLE);

        //Componenetes do dialog.
        Button btnDismiss = (Button) viewlayout.findViewById(R.id.btnDismiss);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Dialog for the "email_disparado" reply; same layout as the success dialog, with only the
     * main message text replaced.
     */
    private void chamaDialogDimissEmail() {
        //Instancia a classe AlertDialog.Builder para construir uma janela de dialogo do Android
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        //Armazena o layout do xml criado para janela de dialogo.
        View viewlayout = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);

        //Passa o layout para construtura da janela de dialogo.
        alertDialogBuilder.setView(viewlayout);

        //Componenetes do dialog.
        TextView text = ((TextView) viewlayout.findViewById(R.id.msg));
        // The text is set on the inflated view before the dialog is created, so the dialog shows
        // it as soon as it opens.
        text.setText("Email encaminhado!");

        //Gera a janela de dialogo e passa para variavel alertDialog.
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Componenetes do dialog.
        Button btnDismiss = (Button) viewlayout.findViewById(R.id.btnDismiss);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Parses orig with fromPattern and writes it with toPattern; with the patterns used above, a
     * year-month-day string becomes its two-digit month, a slash and the four-digit year.
     */
    private static String formatDate(final String orig,final String fromPattern,final String toPattern) throws ParseException {
        final Date date;
        // Both formatters are built per call and use the device's default locale; text that does
        // not match fromPattern throws ParseException to the caller.
        date = new SimpleDateFormat(fromPattern).parse(orig);
        return new SimpleDateFormat(toPattern).format(date);
    }
}
