/*
 * Shows up to two monthly panel entries, each with a reference-month label and an on/off switch,
 * and sends the edited flags to the server once the user confirms. onCreateView deserializes the
 * JSON list passed in the arguments. montaPainel then fills the two rows, and only after that does
 * controlaLista attach the switch listeners. Each switch change writes the flag and the session
 * user's registration into its entry, then atualizaListaToUpdate keeps at most one entry active.
 * The update button opens a confirmation dialog whose confirm button posts the list, and
 * onPostExecute shows a success dialog when the service answers with success.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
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

public class FragmentVtTicket extends Fragment implements RestClient.OnPostExecuteListener {

    private TextView mes_referencia_0, mes_referencia_1;
    private SwitchCompat alarm_switch_0, alarm_switch_1;
    private Button btnAtualizar;
    /**
     * Entries parsed from the arguments; index 0 feeds the first row and index 1 the second.
     */
    private ArrayList<PainelDeControle> listaPainel;
    /**
     * Assigned the same list object as listaPainel in onCreateView, so it already carries every
     * switch edit when it is sent to the server.
     */
    private ArrayList<PainelDeControle> listaPainelToUpdate;
    /**
     * This fragment as the callback for ServicoRestFul, reachable from inside anonymous listeners
     * where this would mean the listener itself.
     */
    private final RestClient.OnPostExecuteListener onPost = this;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vale_tkt, container, false);
        inicializaComponentes(view);
        // Needs arguments holding the JSON list under this key. Gson returns null for a null
        // string, which the null checks below handle, and it builds an ArrayList for the
        // Collection type, so the result fits the field.
        String lista = getArguments().getString("painel_vltkt");
        Type tipoLista = new TypeToken<Collection<PainelDeControle>>() {
        }.getType();
        listaPainel = new Gson().fromJson(lista, tipoLista);
        // Both fields now point to one list, so edits made through listaPainel are the ones posted
        // on confirm.
        listaPainelToUpdate = listaPainel;

        // With fewer than two entries the switches and the button are disabled, because the switch
        // listeners read indices 0 and 1 unconditionally; a one-entry list still fills the first
        // row below.
        if (listaPainel == null || listaPainel.size() < 2) {
            alarm_switch_0.setEnabled(false);
            alarm_switch_1.setEnabled(false);
            btnAtualizar.setEnabled(false);
        }
        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chamaDialog();

            }
        });

        if (listaPainel != null) {
            montaPainel(listaPainel);
        }
        return view;
    }

    private void inicializaComponentes(View v) {
        mes_referencia_0 = v.findViewById(R.id.mes_referencia_0);
        mes_referencia_1 = v.findViewById(R.id.mes_referencia_1);
        alarm_switch_0 = v.findViewById(R.id.alarm_switch_0);
        alarm_switch_1 = v.findViewById(R.id.alarm_switch_1);
        btnAtualizar = v.findViewById(R.id.atualiza);
    }

    /**
     * Walks the list with a counter: the first entry fills row 0 and the second fills row 1, while
     * further entries are formatted but not shown. A switch is only ever set to checked here, for
     * flag 1, and is otherwise left as it is.
     */
    private void montaPainel(ArrayList<PainelDeControle> painel) {
        int i = 0;
        for (PainelDeControle atual : painel) {
            String data = atual.getDt_MesReferencia();
            // A dashed value is read as year-month-day and shown as two-digit month, slash,
            // four-digit year; parse ignores trailing text such as a time part. If parsing fails,
            // the raw string is shown, and a null month throws here.
            if (data.contains("-")) {
                try {
                    data = formatDate(data, "yyyy-MM-dd", "MM/yyyy");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            switch (i) {
                case 0:
                    mes_referencia_0.setText(data);
                    if (atual.getFlagAtivado() == 1)
                        alarm_switch_0.setChecked(true);
                    break;

                case 1:
                    mes_referencia_1.setText(data);
                    if (atual.getFlagAtivado() == 1)
                        alarm_switch_1.setChecked(true);
                    break;

            }
            i++;

        }
        // Listeners are attached only after the initial checked states are set, so loading does
        // not mark entries as edited or trigger the one-active rule.
        controlaLista();
    }

    private void controlaLista() {
        try {
            // Both listeners do the same for their row: flag 1 when checked and 0 when unchecked,
            // record the session user's registration as editor, then apply the one-active rule.
            alarm_switch_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PainelDeControle atual = listaPainel.get(0);
                    if (b) {
                        atual.setFlagAtivado(1);
                        atual.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        atual.setFlagAtivado(0);
                        atual.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(atual);
                }
            });
            alarm_switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PainelDeControle atual = listaPainel.get(1);
                    if (b) {
                        atual.setFlagAtivado(1);
                        atual.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    } else {
                        atual.setFlagAtivado(0);
                        atual.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                    }
                    atualizaListaToUpdate(atual);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the changed flag onto entries whose month reference matches, then counts the entries
     * with flag 1. When more than one is active, it turns the second row off. Example: row 1 is
     * active and the user switches row 0 on, giving a count of 2, so row 1 is unchecked and its
     * entry set to 0. Switching row 1 on while row 0 is active is likewise undone on row 1.
     */
    public void atualizaListaToUpdate(PainelDeControle painelAlterado) {
        for (PainelDeControle atual : listaPainelToUpdate) {
            if (atual.getDt_MesReferencia() == painelAlterado.getDt_MesReferencia()) {
                atual.setFlagAtivado(painelAlterado.getFlagAtivado());
            }
        }
        int i = 0;
        for (PainelDeControle atual : listaPainelToUpdate) {
            if (atual.getFlagAtivado() == 1) {
                i++;
            }
        }
        // apenas um mês pode ficar ativado: desativa o segundo
        if (i > 1) {
            // When row 1 was on, setChecked(false) fires its listener, which reenters this method
            // and finds a count of 1. The direct call below then runs once more with the same
            // count and stops.
            alarm_switch_1.setChecked(false);
            PainelDeControle painel = listaPainel.get(1);
            painel.setFlagAtivado(0);
            painel.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
            atualizaListaToUpdate(painel);
        }
    }

    /**
     * The close icon only dismisses. The confirm button posts listaPainelToUpdate with this
     * fragment as the result listener and dismisses at once, without waiting for the reply.
     */
    private void chamaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.template_dialog_painel_valetkt, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnConfirmar = view.findViewById(R.id.confirmar_alteracao);
        ImageView close = view.findViewById(R.id.close_dialog_painel_valetkt);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicoRestFul.atualizaPainelExibidos(listaPainelToUpdate, getActivity(), onPost);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Parses t with pattern de and renders it again with pattern para in the default locale;
     * throws ParseException when t does not begin with text matching de.
     */
    private static String formatDate(String t, String de, String para) throws ParseException {
        Date data = new SimpleDateFormat(de).parse(t);
        SimpleDateFormat df = new SimpleDateFormat(para);
        return df.format(data);
    }

    @Override
    public void onPostExecute(String result) {
        // Every result is logged at error level; only the exact string sucesso opens the success
        // dialog, and any other answer leaves the screen unchanged.
        Log.e("result", result);
        if (result.equals("sucesso")) {
            chamaDialogDimiss();
        }


    }

    /**
     * Success notice whose single button dismisses it; the switches keep the states that were just
     * sent.
     */
    private void chamaDialogDimiss() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnDismiss = view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


}
