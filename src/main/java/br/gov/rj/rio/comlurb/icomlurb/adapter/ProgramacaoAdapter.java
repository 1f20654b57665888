/*
 * Shows a day's visits as cards, each with an icon chosen by the specialist code, the specialty,
 * the management unit, a time range and the specialist's name. Tapping a card asks ServicoRestFul
 * for that visit's activities by id and passes this adapter as the listener. When the reply
 * arrives, onPostExecute reads the JSON array of activity descriptions, and showListaAtividades
 * lists them in a dialog, or shows a notice when there are none. All cards share this one
 * listener, so each reply, whichever card asked, opens its own dialog.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Visita;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramacaoAdapter extends RecyclerView.Adapter implements RestClient.OnPostExecuteListener {

    private final Context context;
    private final List<Visita> listVisita;
    /**
     * These are the hours shown for a visit whose times do not both pass the length check in
     * onBindViewHolder.
     */
    String horaInicioVisita = "08:00";
    String horaFimVisita = "17:00";
    /**
     * Inside the anonymous click listener, "this" would be the listener itself, so this field
     * carries the adapter into ServicoRestFul instead.
     */
    private final RestClient.OnPostExecuteListener onPost = this;

    public ProgramacaoAdapter(List<Visita> listVisita, Context context) {
        this.listVisita = listVisita;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgramacaoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_programacao_visita, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ProgramacaoViewHolder viewHolder = (ProgramacaoViewHolder) holder;
        final Visita visita = listVisita.get(position);

        // "M", "E" and "T" get their own icons; every other code falls back to the social
        // assistant icon.
        switch (visita.getSiglaTipoEspecialista()){

            case "M":
                viewHolder.imagem.setImageResource(R.mipmap.medico);
                break;

            case "E":
                viewHolder.imagem.setImageResource(R.mipmap.engenheiro_trabalho);
                break;

            case "T":
                viewHolder.imagem.setImageResource(R.mipmap.tecnico_trabalho);
                break;

            default:
                viewHolder.imagem.setImageResource(R.mipmap.assistente_social);
                break;
        }

        // Locals shadow the fields, so using a visit's own times never overwrites the defaults for
        // later rows.
        String horaInicioVisita = this.horaInicioVisita;
        String horaFimVisita = this.horaFimVisita;
        // Both times must have at least 3 characters, or both defaults are used together. For
        // example, a start of "08:30" with an empty end shows "08:00 às 17:00", while "9:00" and
        // "15:30" pass and are shown as given.
        if( (visita.getHoraInicioVisita().length()) >= 3 && (visita.getHoraFimVisita().length() >= 3) ){

            horaInicioVisita = visita.getHoraInicioVisita();
            horaFimVisita = visita.getHoraFimVisita();
        }

        viewHolder.especialidade.setText(visita.getTipoEspecialista());
        viewHolder.gerencia.setText(visita.getGerencia());
        viewHolder.horario.setText(horaInicioVisita + " às " + horaFimVisita);
        viewHolder.nome.setText(visita.getNomeEspecialista());

        viewHolder.linearLayoutDoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("ID da Visita", String.valueOf(visita.getId()));
                // The result does not come back here; it arrives later in onPostExecute.
                ServicoRestFul.recuperaAtividadesPeloId(visita.getId(), context, onPost);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listVisita.size();
    }

    /**
     * Expects a JSON array of objects, each with a "descricaoAtividade" string. For example,
     * [{"descricaoAtividade":"Vistoria"}] gives one row, "»  Vistoria". An empty array gives the
     * "no activity" notice. A reply that is not an array, or any element missing the key, throws
     * JSONException, which is only logged, so no dialog opens.
     */
    @Override
    public void onPostExecute(String json) {

        Log.e("ID da Visita", json);

        List<String> listAtividades = new ArrayList<>();

        try{

            JSONArray jsonArray = new JSONArray(json);

            for(int i=0; i<jsonArray.length(); i++){

                JSONObject atividades = jsonArray.getJSONObject(i);
                listAtividades.add(atividades.getString("descricaoAtividade"));
            }

            showListaAtividades(listAtividades);
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh dialog on each call and adds one TextView per activity to the template's
     * linear layout, in list order.
     */
    public void showListaAtividades(List<String> listAtividades){

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.template_dialog_lista_atividades);


        LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.linear_layout_dialog);


        // Both a null and an empty list lead to the single notice row.
        if(listAtividades != null && listAtividades.size() > 0){

            for(String atividade : listAtividades){


                TextView t=new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                t.setLayoutParams(params);
                t.setText("»  " + atividade);
                t.setTextSize(18);

                // The params read back are the ones set just above; the 10 in setMargins is in
                // pixels and puts space under each row.
                LinearLayout.LayoutParams paramsMargem = (LinearLayout.LayoutParams) t.getLayoutParams();
                paramsMargem.setMargins(0, 0, 0, 10);
                t.setLayoutParams(paramsMargem);

                layout.addView(t);

            }

        } else{

            TextView t=new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            t.setLayoutParams(params);
            t.setText("Não foi localizada atividade para a visita selecionada!");
            t.setTextSize(19);

            layout.addView(t);
        }


        // The close icon dismisses the dialog; because it is cancelable, the back key also closes
        // it.
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.close);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
