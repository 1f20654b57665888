/*
 * Shows up to five panel entries, each as a month label with an on/off switch, and lets the user
 * send the switch choices to a server. onCreateView parses the entries from a JSON fragment
 * argument. montaPainel then fills the labels and switch states, hides unused cards, and only
 * after that attaches the switch listeners through controlaLista. Each toggle updates its entry
 * and goes through atualizaListaToUpdate, which keeps at most four entries active. The update
 * button opens a confirmation dialog that posts the list through ServicoRestFul. The reply string
 * comes back in onPostExecute, which picks the dialog to show.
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

/**
 * Implements RestClient.OnPostExecuteListener so the result of the update request sent from
 * chamaDialog comes back to this fragment.
 */
public class FragmentPainelContrachequeSuplementar extends Fragment implements RestClient.OnPostExecuteListener{

    /**
     * Month labels; label n shows the entry at list index n.
     */
    private TextView mes_referencia_0, mes_referencia_1, mes_referencia_2, mes_referencia_3, mes_referencia_4;
    /**
     * Entries parsed from the fragment arguments; switch n and card n+1 are bound to index n. It
     * is null when the argument is missing or parses to null.
     */
    private ArrayList<PainelDeControle> listaPainel;
    /**
     * Assigned the same list object as listaPainel in onCreateView, so flag changes made through
     * either field show in both, and this is the list sent on confirmation.
     */
    private ArrayList<PainelDeControle> listaPainelToUpdate;
    private Button btnAtualizar;
    /**
     * Switch n reflects and edits the flag of entry n; they start in the layout's default state
     * and montaPainel only turns on those whose flag is 1.
     */
    private SwitchCompat alarm_switch_0, alarm_switch_1, alarm_switch_2, alarm_switch_3,
            alarm_switch_4;

    /**
     * Holds the fragment as the listener so the anonymous click listener in chamaDialog can pass
     * it, since inside that class this would be the click listener.
     */
    private final RestClient.OnPostExecuteListener onPost = this;

    // Cardviews
    private CardView cardView1, cardView2, cardView3, cardView4, cardView5;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated unattached because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_contracheque_normal, container, false);

        inicializaComponentes(view);

        Bundle bundle = this.getArguments();
        // getString gives null for a missing key, and Gson returns null for null input, which
        // leads to the disabled branch below.
        String listaPainelJson = bundle.getString("painel_contracheque_suplementar");

        Gson gson = new Gson();
        // The TypeToken keeps the generic element type that erasure would lose; Gson builds an
        // ArrayList for a Collection type, which is why the result fits the ArrayList field.
        Type listType = new TypeToken<Collection<PainelDeControle>>() {
        }.getType();

        listaPainel = gson.fromJson(listaPainelJson, listType);
        // Aliases the parsed list rather than copying it.
        listaPainelToUpdate = listaPainel;

        // Sem lista: desabilita os controles do painel
        if(listaPainel == null){
            // With no list there is nothing to toggle or send, so every switch and the button are
            // disabled; montaPainel is skipped and the labels keep their layout text.
            alarm_switch_0.setEnabled(false);
            alarm_switch_1.setEnabled(false);
            alarm_switch_2.setEnabled(false);
            alarm_switch_3.setEnabled(false);
            alarm_switch_4.setEnabled(false);
            btnAtualizar.setEnabled(false);

        } else if(listaPainel.size() == 0){

            // Não há Contrachaques no servidor,
            // apresenta mensagem padrão
            TextView textSemContracheque = (TextView) view.findViewById(R.id.text_sem_contracheque);

            // The empty case hides every card and shows the no-content message; montaPainel still
            // runs afterwards, hides the cards again for size zero and attaches listeners to the
            // hidden switches.
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.GONE);
            cardView3.setVisibility(View.GONE);
            cardView4.setVisibility(View.GONE);
            cardView5.setVisibility(View.GONE);

            // Esconde botão de alterações
            btnAtualizar.setVisibility(View.GONE);
            textSemContracheque.setVisibility(View.VISIBLE);

        }

        // Registered in every case; when the list is null the button is disabled, so the listener
        // does not fire.
        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chamaDialog();
            }
        });

        if(listaPainel != null){
            // Reached for both a filled and an empty list, never for null.
            montaPainel(listaPainel);
        }

        return view;
    }

    /**
     * Must run before any other method here, since they all use the view fields it fills.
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
     * Ties switch n to listaPainel.get(n), read at toggle time, so a switch whose index is past
     * the list end has no entry to read.
     */
    private void controlaLista(){

        // The try covers only registering the listeners; the callbacks run later, outside it.
        try {
            alarm_switch_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Both branches record the session user's value from GerenciadorSessao on the
                    // entry, so any toggle marks who edited it.
                    PainelDeControle painelDeControle = listaPainel.get(0);

                    if(b == true){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else {
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }

                    // Called after every toggle so the cap on active entries is checked against
                    // the new state.
                    atualizaListaToUpdate(painelDeControle);

                }
            });

            alarm_switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    PainelDeControle painelDeControle = listaPainel.get(1);

                    if(b == true){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else {
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }

                    atualizaListaToUpdate(painelDeControle);
                }
            });

            alarm_switch_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    PainelDeControle painelDeControle = listaPainel.get(2);

                    if(b == true){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else {
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }

                    atualizaListaToUpdate(painelDeControle);
                }
            });

            alarm_switch_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    PainelDeControle painelDeControle = listaPainel.get(3);

                    if(b == true){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else {
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }

                    atualizaListaToUpdate(painelDeControle);
                }
            });

            alarm_switch_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    PainelDeControle painelDeControle = listaPainel.get(4);

                    if(b == true){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else {
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }

                    atualizaListaToUpdate(painelDeControle);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * j tracks the position of each entry so it reaches the label and switch with the same index.
     */
    private void montaPainel(ArrayList<PainelDeControle> listaPainel) {
        int j = 0;

        for(PainelDeControle painelDeControle: listaPainel){

            String dataTratada = painelDeControle.getDt_MesReferencia();

            // Only strings containing a hyphen are converted; others are shown unchanged, and on a
            // ParseException dataTratada keeps the raw string.
            if(dataTratada.contains("-")){
                try {
                    dataTratada = formatDate(dataTratada, "yyyy-MM-dd", "MM/yyyy");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // There is no case past 4, so entries from the sixth onward get no label or switch,
            // though j still counts them.
            switch (j) {
                case 0:
                    mes_referencia_0.setText(dataTratada);
                    // Switches are only turned on here, never off. This runs before controlaLista
                    // attaches listeners, so setting the loaded state does not call
                    // atualizaListaToUpdate.
                    if(painelDeControle.getFlagAtivado()==1){
                        alarm_switch_0.setChecked(true);
                    }
                    break;

                case 1:
                    mes_referencia_1.setText(dataTratada);
                    if(painelDeControle.getFlagAtivado()==1){
                        alarm_switch_1.setChecked(true);
                    }
                    break;

                case 2:
                    mes_referencia_2.setText(dataTratada);
                    if(painelDeControle.getFlagAtivado()==1){
                        alarm_switch_2.setChecked(true);
                    }
                    break;

                case 3:
                    mes_referencia_3.setText(dataTratada);
                    if(painelDeControle.getFlagAtivado()==1){
                        alarm_switch_3.setChecked(true);
                    }
                    break;

                case 4:
                    mes_referencia_4.setText(dataTratada);
                    if(painelDeControle.getFlagAtivado()==1){
                        alarm_switch_4.setChecked(true);
                    }
                    break;

            }
            j++;
        }

        // Hides the cards past the list size. For example, size 3 hides cards 4 and 5, while a
        // size of five or more matches no case and leaves all cards visible.
        switch (listaPainel.size()) {
            case 0:
                cardView1.setVisibility(View.GONE);
                cardView2.setVisibility(View.GONE);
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

            case 2:
                cardView3.setVisibility(View.GONE);
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                break;

            case 3:
                cardView4.setVisibility(View.GONE);
                cardView5.setVisibility(View.GONE);
                break;

            case 4:
                cardView5.setVisibility(View.GONE);
                break;

        }

        // Must come last: listeners attached before the setChecked calls above would treat the
        // loaded state as user toggles.
        controlaLista();

    }

    @Override
    public void onPostExecute(String result) {
        Log.e("result", result);

        // Only these two reply strings are recognised; any other result is logged and shows no
        // dialog.
        if(result.equals("sucesso")){
            // Constroi o popUp
            chamaDialogDimiss();

        }else if(result.equals("email_disparado")){
            chamaDialogDimissEmail();
        }

    }


    /**
     * Enforces a cap of four active months. When a toggle makes five active, switch 4 and entry
     * index 4 are forced off whichever switch was changed last. setChecked(false) fires switch 4's
     * listener if its state changes, and the recursive call recounts, which stops once the count
     * falls back to four or entry index 4 is already off.
     */
    public void atualizaListaToUpdate(PainelDeControle painelDeControle){

        // Compares the month strings with ==, so it matches only the same String object; because
        // both fields alias one list, the entry passed from a listener always matches itself.
        for(PainelDeControle painel : listaPainelToUpdate){
            if(painel.getDt_MesReferencia() == painelDeControle.getDt_MesReferencia()){

                painel.setFlagAtivado(painelDeControle.getFlagAtivado());

            }
        }

        // Counts active flags across the whole list, including entries past the five shown.
        int cont = 0;
        for(PainelDeControle painel : listaPainelToUpdate){
            if(painel.getFlagAtivado() == 1){
                cont++;
            }
        }

        // No máximo quatro ativados: desativa o quinto
        if(cont > 4 && listaPainel.get(4).getFlagAtivado() == 1){
            // Example: entries 0 to 3 are on and the user turns on switch 4. cont becomes 5,
            // switch 4 is forced off, its listener sets entry 4 to 0 and recounts 4, so that
            // toggle is undone.
            alarm_switch_4.setChecked(false);
            // Repeats the listener's update directly. The second recursive call recounts four and
            // stops.
            PainelDeControle painel = listaPainel.get(4);
            painel.setFlagAtivado(0);
            painel.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
            atualizaListaToUpdate(painel);
        }
    }

    /**
     * Confirmation dialog that sends the changes; it is cancelable, and the close icon dismisses
     * it without sending anything.
     */
    private void chamaDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogview = getLayoutInflater().inflate(R.layout.template_dialog_painel_contracheque, null);
        builder.setView(dialogview);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        // The transparent window background lets only the inflated layout draw, without the
        // default dialog frame behind it.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button botaoConfirmarAlteracoes = (Button) dialogview.findViewById(R.id.confirmar_alteracao);

        ImageView fechar = (ImageView) dialogview.findViewById(R.id.close_dialog_painel_contracheque);

        fechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        botaoConfirmarAlteracoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request runs with onPost as its listener, so its outcome arrives later in
                // onPostExecute, after this dialog is already dismissed.
                ServicoRestFul.atualizaPainelExibidos(listaPainelToUpdate, getActivity(), onPost);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shown for the reply "sucesso" with the layout's own message; its button only dismisses it.
     */
    private void chamaDialogDimiss(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogview = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        builder.setView(dialogview);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button botaoFechar = (Button) dialogview.findViewById(R.id.btnDismiss);

        botaoFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Reuses the success layout but replaces the msg text before the dialog is created; shown for
     * the reply "email_disparado".
     */
    private void chamaDialogDimissEmail(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogview = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        builder.setView(dialogview);
        TextView label = (TextView) dialogview.findViewById(R.id.msg);
        label.setText("Email encaminhado!");
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button botaoFechar = (Button) dialogview.findViewById(R.id.btnDismiss);

        botaoFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Parses with one pattern and formats with the other, both in the default locale. A yyyy-MM-dd
     * value comes out as MM/yyyy, dropping the day. A string whose start does not match the input
     * pattern throws ParseException, which montaPainel catches.
     */
    private static String formatDate(String date, String initDateFormat, String endDateFormat) throws ParseException {
        Date initDate = new SimpleDateFormat(initDateFormat).parse(date);
        SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
        return formatter.format(initDate);
    }

}
