package br.gov.rj.rio.comlurb.icomlurb.listener;

/**
 * Receives each answer given on a form: the question id, the chosen option (0 for text answers),
 * whether it is now selected, the question type and the typed text (null for options).
 */
public interface SelectionListener {
    void onSelectedPerguntas(int id, int idResposta, boolean selected, int tipoPergunta, String texto);
}
