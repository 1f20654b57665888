/*
 * Shows up to five vacation-payslip panel entries as a month label with a switch each, and sends
 * the edited flags to the server. The entries arrive as JSON in the fragment arguments.
 * onCreateView parses them and calls montaPainel, which fills the labels, sets the initial switch
 * states, hides unused cards and only then calls controlaLista to attach the switch listeners.
 * Each listener edits the entry at its fixed index and passes it to atualizaListaToUpdate, which
 * allows no more than four active entries. The update button opens a confirmation dialog that
 * sends the list through ServicoRestFul, and the reply comes back in onPostExecute, which picks a
 * result dialog.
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
 * Acts as its own RestClient callback, so the update request reports its result back to this
 * fragment.
 */
public class FragmentPainelContrachequeFerias extends Fragment implements RestClient.OnPostExecuteListener{
    /**
     * Switch n is tied to listaPainel index n, to label mes_referencia_n and to cardView number
     * n+1.
     */
    private SwitchCompat alarm_switch_0,alarm_switch_1,alarm_switch_2,alarm_switch_3,alarm_switch_4;
    /**
     * After onCreateView both fields hold the same list object, so a flag set through one is seen
     * through the other.
     */
    private ArrayList<PainelDeControle> listaPainel,listaPainelToUpdate;
    private Button btnAtualizar;
    private TextView mes_referencia_0,mes_referencia_1,mes_referencia_2,mes_referencia_3,mes_referencia_4;
    private CardView cardView1, cardView2,cardView3,cardView4,cardView5;
    /**
     * Kept because inside an anonymous listener "this" means the listener, not the fragment;
     * chamaDialog passes this field as the request callback.
     */
    private final RestClient.OnPostExecuteListener onPost = this;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contracheque_normal, container, false);
        inicializaComponentes(rootView);

        // Assumes arguments were set on the fragment; getArguments() returns null otherwise and
        // the getString call would throw.
        String contrachequeFeriasSerializado = getArguments().getString("painel_contracheque_ferias");

        // Gson builds an ArrayList for a Collection target type, and the assignment to the
        // ArrayList field depends on that at run time.
        Type type = new TypeToken<Collection<PainelDeControle>>(){}.getType();
        // Gson returns null when the argument string is null or empty, which is the case the null
        // branch below handles.
        listaPainel = new Gson().fromJson(contrachequeFeriasSerializado, type);
        listaPainelToUpdate = listaPainel;

        // With no list there is nothing to edit or send, so the switches and the button are
        // disabled and montaPainel is skipped further down.
        if(listaPainel == null){
            alarm_switch_0.setEnabled(false);
            alarm_switch_1.setEnabled(false);
            alarm_switch_2.setEnabled(false);
            alarm_switch_3.setEnabled(false);
            alarm_switch_4.setEnabled(false);
            btnAtualizar.setEnabled(false);
        }else if(listaPainel.size() == 0){
            TextView text_sem_contracheque = (TextView) rootView.findViewById(R.id.text_sem_contracheque);
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.GONE);
            cardView3.setVisibility(View.GONE);
            cardView4.setVisibility(View.GONE);
            cardView5.setVisibility(View.GONE);
            btnAtualizar.setVisibility(View.GONE);
            text_sem_contracheque.setVisibility(View.VISIBLE);
        }
        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chamaDialog();
            }
        });
        // Panel filling and listener setup happen only for a parsed list, empty or not.
        if(listaPainel != null){
            montaPainel(listaPainel);
        }
        return rootView;
    }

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
     * Gives each switch its own listener bound to a fixed list index, so toggling switch n reads
     * listaPainel.get(n) and needs at least n+1 entries; montaPainel hides the cards past the list
     * size.
     */
    private void controlaLista(){

        // The try covers only registering the listeners; an exception thrown inside a listener
        // happens later, when a switch is toggled, outside this block.
        try{
            alarm_switch_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked sets flag 1 and unchecked sets 0; both branches stamp the signed-in
                    // user's matricula from GerenciadorSessao before the shared update step.
                    PainelDeControle painelDeControle = listaPainel.get(0);
                    if(isChecked){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else {
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(painelDeControle);
                }
            });
            alarm_switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PainelDeControle painelDeControle = listaPainel.get(1);
                    if(isChecked){
                        painelDeControle.setFlagAtivado(1);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }else{
                        painelDeControle.setFlagAtivado(0);
                        painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(painelDeControle);

                }
            });
            alarm_switch_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PainelDeControle painelDeControle = listaPainel.get(2);
                    if(isChecked){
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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PainelDeControle painelDeControle = listaPainel.get(3);
                    if(isChecked){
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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PainelDeControle painelDeControle = listaPainel.get(4);
                    if(isChecked){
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
     * Fills labels and initial switch states by position; entries past index 4 have no widgets and
     * match no case of the switch below.
     */
    private void montaPainel(ArrayList<PainelDeControle> listaPainel){
        Integer contador = 0;
        for (PainelDeControle pc: listaPainel) {


            // Text containing a dash is read as year-month-day and shown as two-digit month,
            // slash, four-digit year, with the day dropped; on ParseException, or with no dash,
            // the raw string is shown.
            String data = pc.getDt_MesReferencia();
            if (data.contains("-")){
                try {
                    data = formatDate(data, "yyyy-MM-dd", "MM/yyyy");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // contador is the entry's position in the list and picks which label and switch
            // receive it.
            switch (contador){
                case 0:
                    mes_referencia_0.setText(data);
                    // Only flag 1 checks a switch; any other value leaves it in its layout
                    // default. No listener is attached yet, so this setChecked does not reach
                    // atualizaListaToUpdate.
                    if(pc.getFlagAtivado() == 1){
                        alarm_switch_0.setChecked(true);
                    }
                    break;
                case 1:
                    mes_referencia_1.setText(data);
                    if(pc.getFlagAtivado() == 1){
                        alarm_switch_1.setChecked(true);
                    }
                    break;
                case 2:
                    mes_referencia_2.setText(data);
                    if(pc.getFlagAtivado() == 1){
                        alarm_switch_2.setChecked(true);
                    }
                    break;
                case 3:
                    mes_referencia_3.setText(data);
                    if(pc.getFlagAtivado() == 1){
                        alarm_switch_3.setChecked(true);
                    }
                    break;
                case 4:
                    mes_referencia_4.setText(data);
                    if(pc.getFlagAtivado() == 1){
                        alarm_switch_4.setChecked(true);
                    }
                    break;
            }
            contador += 1;
        }

        // Hides the cards from the list size onward; for example, size 2 hides cards 3 to 5. Sizes
        // of five or more match no case and keep all five cards.
        switch (listaPainel.size()){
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

        // Must come after the setChecked calls above, so that loading the saved state does not
        // count as a user edit.
        controlaLista();
    }

    @Override
    public void onPostExecute(String result) {
        // Every result is logged; results other than the two checked below show no dialog.
        Log.e("result",result);
        if(result.equals("sucesso")){
            chamaDialogDimiss();
        }else if(result.equals("email_disparado")) {
            chamaDialogDimissEmail();
        }
    }

    /**
     * Called from each switch listener and recursively from itself when the limit below forces the
     * fifth switch off.
     */
    public void atualizaListaToUpdate(PainelDeControle pc){

        // Matches entries by the date reference held in pc; pc comes from this same list, so its
        // own entry gets the flag written back.
        for (PainelDeControle painel : listaPainelToUpdate) {
            if (painel.getDt_MesReferencia() == pc.getDt_MesReferencia()) {
                painel.setFlagAtivado(pc.getFlagAtivado());
            }
        }
        // Counts active entries over the whole list, not only the five that have switches.
        Integer size = 0;
        for(PainelDeControle painel: listaPainelToUpdate){
            if(painel.getFlagAtivado() == 1){
                size += 1;
            }
        }
        // At most four entries may be active at once; the fifth is switched off
        if (size > 4 && listaPainel.get(4).getFlagAtivado() == 1){
            // The && above keeps get(4) from running unless more than four entries are active,
            // which needs at least five entries. setChecked(false) fires switch 4's listener,
            // which already sets flag 0 and re-enters this method. The lines below then set the
            // same state and recurse once more, and that pass stops because index 4 is now off.
            // For example, five active entries give size 5, so switch 4 goes off. With six
            // entries, five active and index 4 off, nothing changes.
            alarm_switch_4.setChecked(false);

            PainelDeControle painelDeControle = listaPainel.get(4);
            painelDeControle.setFlagAtivado(0);
            painelDeControle.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
            atualizaListaToUpdate(painelDeControle);

        }
    }

    /**
     * Nothing is sent until confirm is pressed; closing with the X or by cancelling keeps the
     * local edits in the list.
     */
    private void chamaDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_painel_contracheque, null);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(true);
        // A transparent window background leaves only the inflated layout's own look visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button confirmar_alteracao = (Button) dialogView.findViewById(R.id.confirmar_alteracao);

        ImageView close_dialog_painel_contracheque = (ImageView) dialogView.findViewById(R.id.close_dialog_painel_contracheque);
        close_dialog_painel_contracheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        confirmar_alteracao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends listaPainelToUpdate with the flags and matricula set by the listeners,
                // then closes the dialog at once; the server reply arrives later in onPostExecute
                // through onPost.
                ServicoRestFul.atualizaPainelExibidos(listaPainelToUpdate, getActivity(), onPost);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Shown for the "sucesso" result with the layout's default message; its button and cancel both
     * just dismiss.
     */
    private void chamaDialogDimiss(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Uses the same layout as chamaDialogDimiss and only replaces the message text before the
     * dialog is built.
     */
    private void chamaDialogDimissEmail(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        dialogBuilder.setView(dialogView);

        TextView msg = (TextView) dialogView.findViewById(R.id.msg);
        msg.setText("Email encaminhado!");

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Parses with inputFormat and formats again with outputFormat, using new default-locale
     * formatters on each call. It throws ParseException when the start of the input does not fit
     * inputFormat.
     */
    private static String formatDate(String dateInput, String inputFormat, String outputFormat) throws ParseException {

        Date date = new SimpleDateFormat(inputFormat).parse(dateInput);
        return new SimpleDateFormat(outputFormat).format(date);

    }

}
