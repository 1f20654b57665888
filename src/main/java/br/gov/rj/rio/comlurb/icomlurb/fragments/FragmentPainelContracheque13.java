/*
 * Lets the user pick which pay periods, of up to five received as a JSON list under
 * "painel_contracheque_13", are switched on, and then sends the choices to the server.
 * onCreateView binds the views, decodes the list and either disables the controls (null list),
 * shows an empty-state message (empty list) or fills the rows through montaPainel. montaPainel
 * sets the month labels and the initial switch states before controlaLista attaches listeners, so
 * that the initial setChecked calls record no edits. Each switch change writes the flag and the
 * current user's matricula into its entry, and atualizaListaToUpdate keeps at most four entries
 * on. Confirming the dialog sends listaPainelToUpdate through ServicoRestFul, and the result
 * string comes back to onPostExecute, which shows a success dialog.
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

import androidx.annotation.Nullable;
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
 * A simple {@link Fragment} subclass.
 */
public class FragmentPainelContracheque13 extends Fragment implements RestClient.OnPostExecuteListener {

    /**
     * Month labels; the label at index n shows listaPainel entry n.
     */
    private TextView
            mes_referencia_0, mes_referencia_1, mes_referencia_2, mes_referencia_3,
            mes_referencia_4;
    /**
     * Switch n toggles the flag of listaPainel entry n; a switch whose entry is missing sits in a
     * hidden card.
     */
    private SwitchCompat
            alarm_switch_0, alarm_switch_1, alarm_switch_2, alarm_switch_3, alarm_switch_4;

    /**
     * Cards 1 to 5 hold rows 0 to 4; montaPainel hides those beyond the list size.
     */
    private CardView cardView1;
    private CardView cardView2;
    private CardView cardView3;
    private CardView cardView4;
    private CardView cardView5;

    private Button btnAtualizar;

    /**
     * After onCreateView both fields point to the same list object, so a flag set through one is
     * seen through the other.
     */
    private ArrayList<PainelDeControle>
            listaPainel,
            listaPainelToUpdate;


    /**
     * This fragment as the listener passed to ServicoRestFul, so the server result arrives in
     * onPostExecute.
     */
    private final RestClient.OnPostExecuteListener onPost = this;


    public FragmentPainelContracheque13() {
        // Required empty public constructor
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // Views must be bound before anything below enables, hides or fills them.
        final View view = inflater.inflate(R.layout.fragment_contracheque_normal, container, false);

        inicializaComponentes(view);

        //PEGA JSON
        String json = getArguments().getString("painel_contracheque_13");

        // Gson fills the declared Collection type with an ArrayList, which allows the cast-free
        // assignment to the ArrayList field.
        Type listType = new TypeToken<Collection<PainelDeControle>>() {
        }.getType();

        Gson gson = new Gson();

        listaPainel = gson.fromJson(json, listType);
        // No copy is made here; edits to listaPainel entries show up directly in the list that is
        // sent.
        listaPainelToUpdate = listaPainel;
        // Without data, the switches and the update button are disabled and montaPainel is
        // skipped, so no listeners are attached.
        if (listaPainel == null) {
            this.alarm_switch_0.setEnabled(false);
            this.alarm_switch_1.setEnabled(false);
            this.alarm_switch_2.setEnabled(false);
            this.alarm_switch_3.setEnabled(false);
            this.alarm_switch_4.setEnabled(false);
            this.btnAtualizar.setEnabled(false);
        } else if (listaPainel.size() == 0) {
            TextView text_sem_contracheque = view.findViewById(R.id.text_sem_contracheque);
            this.cardView1.setVisibility(View.GONE);
            this.cardView2.setVisibility(View.GONE);
            this.cardView3.setVisibility(View.GONE);
            this.cardView4.setVisibility(View.GONE);
            this.cardView5.setVisibility(View.GONE);
            this.btnAtualizar.setVisibility(View.GONE);
            text_sem_contracheque.setVisibility(View.VISIBLE);
        }


        // The click opens a confirmation dialog; nothing is sent until the user confirms there.
        btnAtualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chamaDialog();
            }
        });
        // Null is filtered out here because montaPainel loops over the list and reads its size.
        if (listaPainel != null) {
            montaPainel(listaPainel);
        }


        return view;
    }

    /**
     * Finds every row, card, switch and the button in the inflated layout; all later methods use
     * these fields, so this runs first.
     */
    private void inicializaComponentes(View view) {

        //Componentes XML
        mes_referencia_0 = view.findViewById(R.id.mes_referencia_0);
        mes_referencia_1 = view.findViewById(R.id.mes_referencia_1);
        mes_referencia_2 = view.findViewById(R.id.mes_referencia_2);
        mes_referencia_3 = view.findViewById(R.id.mes_referencia_3);
        mes_referencia_4 = view.findViewById(R.id.mes_referencia_4);

        cardView1 = view.findViewById(R.id.cardwiew1);
        cardView2 = view.findViewById(R.id.cardwiew2);
        cardView3 = view.findViewById(R.id.cardwiew3);
        cardView4 = view.findViewById(R.id.cardwiew4);
        cardView5 = view.findViewById(R.id.cardwiew5);


        alarm_switch_0 = (SwitchCompat) view.findViewById(R.id.alarm_switch_0);
        alarm_switch_1 = (SwitchCompat) view.findViewById(R.id.alarm_switch_1);
        alarm_switch_2 = (SwitchCompat) view.findViewById(R.id.alarm_switch_2);
        alarm_switch_3 = (SwitchCompat) view.findViewById(R.id.alarm_switch_3);
        alarm_switch_4 = (SwitchCompat) view.findViewById(R.id.alarm_switch_4);

        btnAtualizar = (Button) view.findViewById(R.id.atualiza);


    }

    /**
     * Attaches one listener per switch. Each listener reads listaPainel at the moment of the
     * change, maps checked to flag 1 and unchecked to flag 0, records the current user's matricula
     * as editor and then runs the limit check. The try block covers only the registration of the
     * listeners.
     */
    private void controlaLista() {
        try {
            alarm_switch_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // The index is fixed per switch, so switch 0 always edits entry 0 whatever the
                    // list order.
                    PainelDeControle painel_0 = listaPainel.get(0);
                    if (b) {
                        painel_0.setFlagAtivado(1);
                        // GerenciadorSessao supplies the logged-in user; its matricula marks who
                        // made this edit.
                        painel_0.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_0);
                    } else {
                        painel_0.setFlagAtivado(0);
                        painel_0.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_0);
                    }

                }
            });
            alarm_switch_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                    PainelDeControle painel_1 = listaPainel.get(1);
                    if (b) {
                        painel_1.setFlagAtivado(1);
                        painel_1.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_1);
                    } else {
                        painel_1.setFlagAtivado(0);
                        painel_1.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_1);
                    }

                }
            });
            alarm_switch_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                    PainelDeControle painel_2 = listaPainel.get(2);
                    if (b) {
                        painel_2.setFlagAtivado(1);
                        painel_2.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_2);
                    } else {
                        painel_2.setFlagAtivado(0);
                        painel_2.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_2);
                    }

                }
            });
            alarm_switch_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                    PainelDeControle painel_3 = listaPainel.get(3);
                    if (b) {
                        painel_3.setFlagAtivado(1);
                        painel_3.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_3);
                    } else {
                        painel_3.setFlagAtivado(0);
                        painel_3.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_3);
                    }

                }
            });
            alarm_switch_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                    PainelDeControle painel_4 = listaPainel.get(4);
                    if (b) {
                        painel_4.setFlagAtivado(1);
                        painel_4.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_4);
                    } else {
                        painel_4.setFlagAtivado(0);
                        painel_4.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
                        atualizaListaToUpdate(painel_4);
                    }

                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Fills up to five rows from the list in order, using cont as the row index; entries past the
     * fifth get no row.
     */
    private void montaPainel(ArrayList<PainelDeControle> listaPainel) {
        int cont = 0;
        for (PainelDeControle painel : listaPainel) {
            // A date with a dash is read as yyyy-MM-dd and shown as MM/yyyy; any other text is
            // shown as it is, and on a parse failure the original text stays.
            String data = painel.getDt_MesReferencia();
            if (data.contains("-")) {
                try {
                    data = formatDate(data, "yyyy-MM-dd", "MM/yyyy");
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }

            // Switches are only turned on here when the flag is 1 and never turned off, so an
            // entry with flag 0 keeps the switch state from the layout.
            switch (cont) {
                case 0:
                    mes_referencia_0.setText(data);
                    if (painel.getFlagAtivado() == 1) {
                        alarm_switch_0.setChecked(true);
                    }
                    break;
                case 1:
                    mes_referencia_1.setText(data);
                    if (painel.getFlagAtivado() == 1) {
                        alarm_switch_1.setChecked(true);
                    }
                    break;
                case 2:
                    mes_referencia_2.setText(data);
                    if (painel.getFlagAtivado() == 1) {
                        alarm_switch_2.setChecked(true);
                    }
                    break;
                case 3:
                    mes_referencia_3.setText(data);
                    if (painel.getFlagAtivado() == 1) {
                        alarm_switch_3.setChecked(true);
                    }
                    break;

                case 4:
                    mes_referencia_4.setText(data);
                    if (painel.getFlagAtivado() == 1) {
                        alarm_switch_4.setChecked(true);
                    }
                    break;
            }
            cont++;
        }

        // Hides the cards past the list size; for example, a size of 2 hides cards 3, 4 and 5. A
        // size of 5 or more hides none, and 0 hides all.
        switch (listaPainel.size()) {
            case 1:
                this.cardView2.setVisibility(View.GONE);
                this.cardView3.setVisibility(View.GONE);
                this.cardView4.setVisibility(View.GONE);
                this.cardView5.setVisibility(View.GONE);
                break;
            case 2:
                this.cardView3.setVisibility(View.GONE);
                this.cardView4.setVisibility(View.GONE);
                this.cardView5.setVisibility(View.GONE);
                break;
            case 3:
                this.cardView4.setVisibility(View.GONE);
                this.cardView5.setVisibility(View.GONE);
                break;
            case 4:
                this.cardView5.setVisibility(View.GONE);
                break;
            case 0:
                this.cardView1.setVisibility(View.GONE);
                this.cardView2.setVisibility(View.GONE);
                this.cardView3.setVisibility(View.GONE);
                this.cardView4.setVisibility(View.GONE);
                this.cardView5.setVisibility(View.GONE);
                break;
        }

        // Listeners are attached only after the initial states are set, so the setChecked calls
        // above do not mark entries as edited.
        controlaLista();

    }

    /**
     * Only "sucesso" and "email_disparado" open a dialog; any other result is just logged.
     */
    @Override
    public void onPostExecute(String result) {
        Log.e("result", result);
        if (result.equals("sucesso")) {
            chamaDialogDimiss();
        } else if (result.equals("email_disparado")) {
            chamaDialogDimissEmail();
        }
    }

    /**
     * First copies the flag onto entries of listaPainelToUpdate that have the same reference
     * month. It then allows at most four active entries. A fifth one turns off switch 4 and clears
     * the entry at index 4 while it is on, whichever switch was turned on last, and then this
     * method runs again.
     * Example: five entries on gives a count of 5, so index 4 is cleared and the count drops to 4.
     */
    public void atualizaListaToUpdate(PainelDeControle painelDeControle) {
        for (PainelDeControle p : listaPainelToUpdate) {
            if (p.getDt_MesReferencia() == painelDeControle.getDt_MesReferencia()) {
                p.setFlagAtivado(painelDeControle.getFlagAtivado());
            }
        }

        int countPainelAtivado = 0;
        for (PainelDeControle p : listaPainelToUpdate) {
            if (p.getFlagAtivado() == 1) {
                countPainelAtivado += 1;
            }
        }
        // setChecked(false) on switch 4 also fires its listener, which clears entry 4 and runs
        // this method once more. The recursion ends because entry 4 is then off, so the second
        // condition fails.
        if (countPainelAtivado > 4 && listaPainel.get(4).getFlagAtivado() == 1) {
            this.alarm_switch_4.setChecked(false);
            PainelDeControle painel_5 = listaPainel.get(4);
            painel_5.setFlagAtivado(0);
            painel_5.setMatriculaEdicao(GerenciadorSessao.getUsuario(getActivity()).getMatricula());
            atualizaListaToUpdate(painel_5);
        }
    }

    /**
     * Confirmation dialog: the close icon dismisses it without sending, leaving the edited flags
     * in place for a later confirm.
     */
    private void chamaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View mView = getLayoutInflater().inflate(R.layout.template_dialog_painel_contracheque, null);
        builder.setView(mView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        // The window background is made transparent so only the custom layout's own background
        // shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnConfirmar = (Button) mView.findViewById(R.id.confirmar_alteracao);
        ImageView closeDialog = (ImageView) mView.findViewById(R.id.close_dialog_painel_contracheque);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //CHAMA RETROFIT
                ServicoRestFul.atualizaPainelExibidos(listaPainelToUpdate, getActivity(), onPost);
                // The dialog closes as soon as the request starts; the outcome arrives later
                // through onPostExecute.
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Success dialog using the layout's default message; its button only dismisses it.
     */
    private void chamaDialogDimiss() {

        final AlertDialog alertDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View mView = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        builder.setView(mView);

        alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnDismiss = (Button) mView.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Same dialog layout as chamaDialogDimiss, but with the message text replaced to report that
     * the email was sent.
     */
    private void chamaDialogDimissEmail() {

        final AlertDialog alertDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View mView = getLayoutInflater().inflate(R.layout.template_dialog_sucesso_painel, null);
        builder.setView(mView);

        TextView msg = (TextView) mView.findViewById(R.id.msg);
        msg.setText("Email encaminhado!");

        alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnDismiss = (Button) mView.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Builds a new SimpleDateFormat for each call with the default locale, and passes a
     * ParseException on to the caller, where montaPainel keeps the unformatted text.
     */
    private static String formatDate(String data, String formatoExistente, String formatoDesejado) throws ParseException {
        Date date = new SimpleDateFormat(formatoExistente).parse(data);
        return new SimpleDateFormat(formatoDesejado).format(date);
    }
}
