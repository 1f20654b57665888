/*
 * Displays one pay slip as a pager page: header and totals, then one table row for each entry that
 * counts as an earning or a deduction. newInstance stores the slip and a type code in the
 * arguments, and onCreateView reads both back. onCreateView then binds the views, fills them
 * through populaCampos and keeps the slip's month for export. The export button opens a server
 * address built from the session user's registration, the type and that month. The help icon opens
 * a greeting dialog that can send the user to an external portal.
 */
package br.gov.rj.rio.comlurb.icomlurb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Contracheque;
import br.gov.rj.rio.comlurb.icomlurb.model.Rubrica;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import java.io.File;

public class ViewPagerContrachequeFragment extends Fragment {
    private static final String ARG_CONTRACHEQUE = "contracheque";
    private static final String ARG_TIPO = "tipo";

    private LinearLayout llContraCheque;
    private TextView mesAno;
    private TextView nome;
    private TextView matricula;
    private TextView anuenios;
    private TextView referencia;
    private TextView cargoFuncao;
    private TextView fgts;
    private TextView proventos;
    private TextView descontos;
    private TextView liquido;
    private TextView margem;
    private TextView duvidaImg;
    private LayoutInflater inflaterTable;
    private LinearLayout tableValores;
    private Button export;
    private String mes;
    private int tipo;

    public ViewPagerContrachequeFragment() {
    }

    /**
     * Sets tipo on the instance, but onCreateView overwrites it from the arguments, which are also
     * what survives when the framework recreates the fragment through the empty constructor.
     */
    public ViewPagerContrachequeFragment(int tipo) {
        this.tipo = tipo;
    }

    /**
     * The slip must be Serializable to go into the bundle, and the bundle is the source both
     * values are read from later.
     */
    public static ViewPagerContrachequeFragment newInstance(Contracheque contracheque, int tipo) {
        ViewPagerContrachequeFragment fragment = new ViewPagerContrachequeFragment(tipo);
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTRACHEQUE, contracheque);
        args.putInt(ARG_TIPO, tipo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contracheque_meses, container, false);
        // Without arguments set by newInstance this line fails with a NullPointerException.
        Contracheque cc = (Contracheque) getArguments().getSerializable(ARG_CONTRACHEQUE);
        tipo = getArguments().getInt(ARG_TIPO);

        llContraCheque = view.findViewById(R.id.llContraCheque);
        export = view.findViewById(R.id.export);
        mesAno = view.findViewById(R.id.mesAno);
        nome = view.findViewById(R.id.nome);
        matricula = view.findViewById(R.id.matricula);
        anuenios = view.findViewById(R.id.anuenios);
        referencia = view.findViewById(R.id.referencia);
        cargoFuncao = view.findViewById(R.id.cargo_funcao);
        fgts = view.findViewById(R.id.fgts);
        proventos = view.findViewById(R.id.proventos);
        descontos = view.findViewById(R.id.descontos);
        liquido = view.findViewById(R.id.liquido);
        margem = view.findViewById(R.id.margem);
        duvidaImg = view.findViewById(R.id.duvidaImg);
        tableValores = view.findViewById(R.id.tableValores);
        // Inflater for the row template that populaCampos adds to tableValores.
        inflaterTable = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportar(getContext());
            }
        });

        duvidaImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDuvidaImg();
            }
        });

        populaCampos(cc);
        // The first two characters of the month-year text become the mes parameter of the export
        // address; a value shorter than two characters throws StringIndexOutOfBoundsException.
        mes = cc.getMesAno().substring(0, 2);

        return view;
    }

    /**
     * Fills the header from the slip, then walks the rubricas. A getDescVant of 1 puts the value
     * in the earnings column, any other non-zero code puts it in the deductions column, and 0
     * skips the entry entirely.
     */
    public void populaCampos(Contracheque cc) {
        mesAno.setText(cc.getMesAno());
        nome.setText(cc.getNome());
        matricula.setText(String.valueOf(cc.getNumero()));
        anuenios.setText(String.valueOf(cc.getAnuenios()));
        referencia.setText(String.valueOf(cc.getReferencia()));
        fgts.setText(cc.getFgts());
        proventos.setText(cc.getProventos());
        descontos.setText(cc.getDescontos());
        liquido.setText(cc.getLiquido());
        margem.setText(cc.getMargem());
        cargoFuncao.setText(cc.getCargo_funcao());

        String ultimaRubrica = "";
        for (Rubrica atual : cc.getRubricas()) {
            // These locals shadow the fields of the same names, so inside the loop they refer to
            // the row's cells and after it to the summary totals.
            TextView descontos;
            TextView proventos;
            TextView descricao;
            TextView rubrica;
            TextView competenciaRubrica;

            if (atual.getDescVant() != 0) {
                View view = inflaterTable.inflate(R.layout.template_table_contracheque, null);
                rubrica = view.findViewById(R.id.rubrica);
                descricao = view.findViewById(R.id.descricao);
                proventos = view.findViewById(R.id.proventos);
                descontos = view.findViewById(R.id.descontos);
                competenciaRubrica = view.findViewById(R.id.competencia_rubrica);
                rubrica.setText(String.valueOf(atual.getRubrica()));
                descricao.setText(atual.getDescRubrica());
                competenciaRubrica.setText(atual.getMes_ano_direito());
                // Marks that at least one row was added; it stays empty only when every entry was
                // skipped or the list was empty.
                ultimaRubrica = rubrica.getText().toString();
                if (atual.getDescVant() == 1) {
                    proventos.setText(atual.getValor());
                    descontos.setText("");
                } else {
                    proventos.setText("");
                    descontos.setText(atual.getValor());
                }
                // Rows are appended without clearing tableValores first, so filling the same view
                // again adds them a second time.
                tableValores.addView(view);
            }

        }
        // With no table rows the summary amounts are blanked while name, registration and the
        // other header fields stay. For example, a slip whose entries all have code 0 shows its
        // header with empty totals.
        if (ultimaRubrica.equals("")) {
            fgts.setText("");
            proventos.setText("");
            descontos.setText("");
            liquido.setText("");
            margem.setText("");

        }
    }

    /**
     * Asks the media scanner, by broadcast, to index the given file; requireContext throws if the
     * fragment is detached.
     */
    private void scanMedia(File file) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanFileIntent.setData(uri);
        requireContext().sendBroadcast(scanFileIntent);
    }


    /**
     * Not cancelable, so only its two buttons close it. The greeting uses the text before the
     * first space of the session user's name, or the whole name when it has no space, so a
     * two-word name shows only its first word.
     */
    public void showDuvidaImg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.template_dialog_duvida_img, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtNomeUsuario = (TextView) view.findViewById(R.id.nomeUsuario);
        String nomeUser = GerenciadorSessao.getUsuario(getContext()).getNome();
        int espaco = nomeUser.indexOf(' ');
        String primeiroNome = espaco < 0 ? nomeUser : nomeUser.substring(0, espaco);
        txtNomeUsuario.setText("Olá " + primeiroNome + "\nBom ter você aqui conosco,");
        Button close = (Button) view.findViewById(R.id.close_dialog_duvida);
        Button queroConhecer = (Button) view.findViewById(R.id.queroConhecer);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        queroConhecer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the portal address to whatever app handles viewing it, then closes the
                // dialog; with no such app, startActivity throws.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/extranet/novoPassaporte/view/modulos/login/"));
                startActivity(browse);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the PDF address with a fixed qtd of 4 plus the current tipo and mes, and passes it to
     * an app that can open it. Any exception on the way is printed, and the click has no other
     * effect.
     */
    private void exportar(Context context) {
        try {
            String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
            String url = Versao.getServerPreURL() + "ws/app_comlurb/contrachequePDF.php?matricula=" + matricula + "&qtd=4&tipo=" + tipo + "&mes=" + mes + "&date(Y-m-d H:i:s)";
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            Log.e("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
