/*
 * Shows a vertical list of Informativo items decoded from a JSON array passed in the fragment
 * arguments under "json", and appends further batches as they arrive. onViewCreated parses the
 * array with Gson and hands the list to an InformativoAdapter, with this fragment as the
 * RespostaRetrofit callback, the current page and the type constant. When a batch arrives in
 * onReceiveInformativos, the stored last-seen counter of its category is raised if needed, the
 * page number advances and the batch is appended to the adapter. requestNextPage is the static
 * entry point: it maps a category code to a filter string, opens a progress dialog and starts the
 * request.
 */
package br.gov.rj.rio.comlurb.icomlurb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.InformativoAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;
import br.gov.rj.rio.comlurb.icomlurb.model.UltimosVistos;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RespostaRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentInformativoTab extends Fragment implements RespostaRetrofit {
    /**
     * Taken from the view in onViewCreated and null before that, so the session reads in
     * atualizaUltimoVisto need the view to have been created first.
     */
    private Context context;
    private RecyclerView recyclerView;
    private InformativoAdapter informativoAdapter;
    private String json;
    private LinearLayoutManager linearLayoutManager;
    private List<Informativo> listInformativos = new ArrayList<>();
    private DialogProgresso dialogProgresso;
    /**
     * Page counter handed to the adapter; it starts at 1 and grows by one after each received
     * batch.
     */
    private int page = 1;
    private int idUltimoVisto;
    private int CATEGORIA;
    private final int TIPO = 1;
    /**
     * This fragment acting as its own callback, given to the adapter so that results come back to
     * onReceiveInformativos.
     */
    private final RespostaRetrofit respostaRetrofit = this;


    public FragmentInformativoTab() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_informativo_tab, container, false);
        // Only the RecyclerView is looked up here; its setup waits for onViewCreated, where the
        // context is read from the view.
        recyclerView = view.findViewById(R.id.recycler_informativo_tab);

        return view;


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = view.getContext();
        // Precondition: the arguments bundle must exist and carry a "json" string holding a JSON
        // array of Informativo objects.
        json = getArguments().getString("json");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Informativo objects rather than untyped maps.
        Type listType = new TypeToken<ArrayList<Informativo>>() {
        }.getType();

        Gson gson = new Gson();
        listInformativos = gson.fromJson(json, listType);
        Log.e("ENTROU no ", "onViewCreated");
        Log.e("listInformativos size", String.valueOf(listInformativos.size()));

        // The adapter gets the initial list, the page, category and type values used for further
        // requests, and the fragment lifecycle.
        informativoAdapter = new InformativoAdapter(context, listInformativos, respostaRetrofit, page, CATEGORIA, TIPO, getLifecycle(), false);

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(informativoAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL));


    }

    @Override
    public void onReceiveInformativos(List<Informativo> list_informativo) {
        // The received batch replaces the stored list, so loadNextPage appends exactly this batch
        // and not the earlier items.
        this.listInformativos = list_informativo;
        if (list_informativo != null) {
            // Only a non-empty batch may update the last-seen counter, because that step reads the
            // batch's first element.
            if (list_informativo.size() > 0) {
                atualizaUltimoVisto(list_informativo);
            }
        }
        page++;
        loadNextPage();
    }


    /**
     * Maps the category code to a filter string: 6 or 10 give "6, 10", 7, 8 and 9 give their own
     * digit, and any other code gives an empty string. For example, CATEGORIA 8 requests with "8".
     * The progress dialog is passed into the request so it can be closed there.
     */
    public static void requestNextPage(Context context, RespostaRetrofit respostaRetrofit, int page, int CATEGORIA, int menorIdCarregado) {
        String categoria = "6, 10";
        switch (CATEGORIA) {

            case 6:
            case 10:
                break;
            case 7:
                categoria = "7";
                break;
            case 8:
                categoria = "8";
                break;
            case 9:
                categoria = "9";
                break;
            default:
                categoria = "";
                break;

        }


        //ATIVA DIALOG
        DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(true);


        RequisicoesRetrofit requisicoesRetrofit = new RequisicoesRetrofit(context, respostaRetrofit);

        requisicoesRetrofit.novoRetornaInformativos(page, categoria, menorIdCarregado, dialogProgresso);


    }

    private void loadNextPage() {
        informativoAdapter.addAll(listInformativos);
    }

    private void atualizaUltimoVisto(List<Informativo> listInformativo) {
        // Assumes the session holds at least four entries in a fixed order, with indices 0 to 3
        // read against categories 1, 4, 5 and 6 in the switch below.
        List<UltimosVistos> ultimosVistosList = GerenciadorSessao.retornaUltimosVistos(context);
        UltimosVistos vistosFalaPresidente = ultimosVistosList.get(0);
        UltimosVistos vistosConexao = ultimosVistosList.get(1);
        UltimosVistos vistosClipping = ultimosVistosList.get(2);
        UltimosVistos vistosOrdemDeServico = ultimosVistosList.get(3);

        // Category and count come from the first item alone, so the whole batch is treated as
        // belonging to one category.
        int armazenaCategoria = listInformativo.get(0).getCategoria();
        int armazenaNumeroInfo = listInformativo.get(0).getQtdInformativos();

        // A counter is saved only when the received count is higher, so this method never lowers a
        // stored value. For example, stored 12 and received 15 saves 15, while received 10 keeps
        // 12. Categories other than 1, 4, 5 and 6 change nothing.
        switch (armazenaCategoria) {
            case 1:
                if (vistosFalaPresidente.getUltimoVisto() < armazenaNumeroInfo) {
                    GerenciadorSessao.saveFalaPresidente(context, armazenaNumeroInfo);
                }
                break;
            case 4:
                if (vistosConexao.getUltimoVisto() < armazenaNumeroInfo) {
                    GerenciadorSessao.saveConexao(context, armazenaNumeroInfo);
                }
                break;
            case 5:
                if (vistosClipping.getUltimoVisto() < armazenaNumeroInfo) {
                    GerenciadorSessao.saveClipping(context, armazenaNumeroInfo);
                }
                break;
            case 6:
                if (vistosOrdemDeServico.getUltimoVisto() < armazenaNumeroInfo) {
                    GerenciadorSessao.saveOrdemDeServico(context, armazenaNumeroInfo);
                }
                break;
        }
    }
}
