/*
 * Keeps the app's persisted state in SharedPreferences files opened in private mode. A login
 * counter goes in "login"; the signed-in user, biometry settings, a control flag and last-seen ids
 * go in "sessao"; an access key goes in "key" and an exam date in "exame". Each writing method
 * opens an editor, puts or removes its values and saves. The login count, user, logout, key and
 * exam use commit, which writes at once, while biometry, the control flag and last-seen ids use
 * apply, which writes in the background. Getters fall back to null, 0 or false when nothing was
 * saved, and the user getters return objects with null fields rather than null.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.gov.rj.rio.comlurb.icomlurb.model.UltimosVistos;
import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioBiometria;
import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioPassaporte;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GerenciadorSessao {

    /**
     * The login counter has a file of its own, so edits to the session file, logout included,
     * leave it alone.
     */
    public static final String PREFS_LOGIN = "login";
    public static final String LOGIN_COUNT = "login_count";

    public static final String PREFS_SESSAO = "sessao";
    public static final String USUARIO_MATRICULA = "matricula";
    public static final String USUARIO_NOME = "nome";
    public static final String USUARIO_PERFIL = "perfil";
    public static final String USUARIO_SETOR = "setor";

    public static final String USUARIO_NOME_USUARIO_EXTERNO = "nomeUsuarioExterno";

    /**
     * PREFS_KEY names the file and USUARIO_KEY the entry in it; both are "key".
     */
    public static final String PREFS_KEY = "key";
    public static final String USUARIO_KEY = "key";

    public static final String PREFS_EXAME = "exame";
    public static final String DATA_EXAME = "dt_exame";

    public static final String BIOMETRIA_FLAG = "flag";
    public static final String BIOMETRIA_MATRICULA = "biometriaMatricula";
    public static final String BIOMETRIA_NOME = "biometriaNome";

    /**
     * Used as the entry name of the control flag, so the boolean is stored under the key "false";
     * the string is the key, not the flag's value.
     */
    public static final String EXIBE_RECADASTRAMENTO_VT = "false";

    public static final String PREFS_FALA_PRESIDENTE = "fala_presidente";
    public static final String PREFS_COMUNICA = "comunica";
    public static final String PREFS_CLIPPING = "clipping";
    public static final String PREFS_ORDEM_DE_SERVICO = "ordem_de_servico";
    public static final String PREFS_TUDO_LIMPO = "tudo_limpo";
    public static final String ID_FALA_PRESIDENTE = "id_fala_presidente";
    public static final String ID_COMUNICA = "id_comunica";
    public static final String ID_CLIPPING = "id_clipping";
    public static final String ID_ORDEM_DE_SERVICO = "id_ordem_de_servico";
    public static final String ID_TUDO_LIMPO = "id_tudo_limpo";
    /**
     * ULTIMO_FALAPRESIDENTE equals PREFS_FALA_PRESIDENTE, and ULTIMO_ORDEMSERVICO equals
     * PREFS_ORDEM_DE_SERVICO. So saveFalaPresidente writes with one constant and
     * retornaUltimosVistos reads with the other, yet both reach the same entry. Changing one of a
     * pair alone would split them.
     */
    public static final String ULTIMO_FALAPRESIDENTE = "fala_presidente";
    public static final String ULTIMO_CONEXAO = "conexao";
    public static final String ULTIMO_CLIPADO = "clipado";
    public static final String ULTIMO_ORDEMSERVICO = "ordem_de_servico";

    private GerenciadorSessao() {}

    public static void setFirstLogin(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stores the current count plus one as a string: after three calls the entry holds "3",
        // and verifyFirstLogin returns 3.
        int loginCount = verifyFirstLogin(context) + 1;
        editor.putString(LOGIN_COUNT, String.valueOf(loginCount));
        editor.commit();
    }

    /**
     * Returns the count written by setFirstLogin, or 0 when none is stored yet.
     */
    public static int verifyFirstLogin(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE);
        String qtde = pref.getString(LOGIN_COUNT, null);
        if (qtde != "" && qtde != null) {
            // parseInt throws NumberFormatException if the entry is not a whole number;
            // setFirstLogin is the only writer here and always stores one.
            return Integer.parseInt(qtde);
        } else {
            return 0;
        }
    }

    //Sessão
    public static void createLoginSession(Context context, UsuarioPassaporte user) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USUARIO_MATRICULA, user.getMatricula());
        editor.putString(USUARIO_NOME, user.getNome());
        editor.putString(USUARIO_PERFIL, user.getPerfil());
        editor.putString(USUARIO_SETOR, user.getSetor());

        editor.commit();
    }

    /**
     * Builds a new UsuarioPassaporte on each call, never null; entries not stored come back as
     * null fields.
     */
    public static UsuarioPassaporte getUsuario(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        String matricula = pref.getString(USUARIO_MATRICULA, null);
        String nome = pref.getString(USUARIO_NOME, null);
        String nomeExterno = pref.getString(USUARIO_NOME_USUARIO_EXTERNO, null);

        String perfil = pref.getString(USUARIO_PERFIL, null);
        String setor = pref.getString(USUARIO_SETOR, null);

        return new UsuarioPassaporte(matricula, nome, perfil, setor);

    }

    //KEY
    public static void saveKey(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(USUARIO_KEY, key);

        editor.commit();
    }

    /**
     * null when saveKey was never called.
     */
    public static String getKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return pref.getString(USUARIO_KEY, null);
    }

    /**
     * Only matricula and nome are removed, so getUsuario then gives them as null. perfil, setor,
     * the biometry flag and the last-seen ids stay in the file.
     */
    public static void logout(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.remove(USUARIO_MATRICULA);
        editor.remove(USUARIO_NOME);

        editor.commit();
    }

    /**
     * getExame parses with dd/MM/yyyy, so text in another form is stored but read back as null.
     */
    public static void saveExame(Context context, String dataExame) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_EXAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DATA_EXAME, dataExame);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored or the text does not parse, since both the exception
     * from parse(null) and the parse error are caught and printed. SimpleDateFormat is lenient by
     * default, so a day past the month's end rolls into the next month instead of failing.
     */
    public static Date getExame(Context context) {
        Date dataExame = null;
        SharedPreferences pref = context.getSharedPreferences(PREFS_EXAME, Context.MODE_PRIVATE);
        String data = pref.getString(DATA_EXAME, null);
        try {
            dataExame = new SimpleDateFormat("dd/MM/yyyy").parse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataExame;
    }

    public static void createAtivacaoBiometria(Context context, int flag) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Stored as given; getAtivacaoBiometria returns 0 until this is called.
        editor.putInt(BIOMETRIA_FLAG, flag);
        editor.apply();
    }

    public static int getAtivacaoBiometria(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        return pref.getInt(BIOMETRIA_FLAG, 0);
    }

    /**
     * Kept under entries of its own, so a later login of another user does not change who the
     * fingerprint logs in.
     */
    public static void createUsuarioBiometria(Context context, UsuarioBiometria user) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(BIOMETRIA_MATRICULA, user.getMatricula());
        editor.putString(BIOMETRIA_NOME, user.getNome());

        editor.apply();
    }

    /**
     * Fields are null until createUsuarioBiometria runs; logout leaves them in place.
     */
    public static UsuarioBiometria getUsuarioBiometria(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        String matricula = pref.getString(BIOMETRIA_MATRICULA, null);
        String nome = pref.getString(BIOMETRIA_NOME, null);

        return new UsuarioBiometria(matricula, nome);
    }

    public static void updateFlagsDeControle(Context context, boolean flag){
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A single boolean under EXIBE_RECADASTRAMENTO_VT; getFlagsDeControle returns false until
        // this is called.
        editor.putBoolean(EXIBE_RECADASTRAMENTO_VT, flag);
        editor.apply();
    }

    public static boolean getFlagsDeControle(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        return pref.getBoolean(EXIBE_RECADASTRAMENTO_VT, false);
    }

    public static void saveFalaPresidente(Context context, int idJs) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Writes the entry that retornaUltimosVistos reads for fala_presidente.
        editor.putInt(PREFS_FALA_PRESIDENTE, idJs);
        editor.apply();

    }

    public static void saveConexao(Context context, int idJs) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(ULTIMO_CONEXAO, idJs);
        editor.apply();

    }

    public static void saveClipping(Context context, int idJs) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(ULTIMO_CLIPADO, idJs);
        editor.apply();
    }

    public static void saveOrdemDeServico(Context context, int idJs) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(ULTIMO_ORDEMSERVICO, idJs);
        editor.apply();
    }

    /**
     * Always returns four entries in this fixed order: fala_presidente, conexao, clipado,
     * ordem_de_servico, with 0 for any id never saved.
     */
    public static List<UltimosVistos> retornaUltimosVistos(Context context) {
        List<UltimosVistos> ultimosVistos = new ArrayList<>();

        SharedPreferences pref = context.getSharedPreferences(PREFS_SESSAO, Context.MODE_PRIVATE);
        // The labels are string literals equal to the key values, not the constants, so changing a
        // constant leaves its label as it is.
        ultimosVistos.add(new UltimosVistos("fala_presidente", pref.getInt(ULTIMO_FALAPRESIDENTE, 0)));
        ultimosVistos.add(new UltimosVistos("conexao", pref.getInt(ULTIMO_CONEXAO, 0)));
        ultimosVistos.add(new UltimosVistos("clipado", pref.getInt(ULTIMO_CLIPADO, 0)));
        ultimosVistos.add(new UltimosVistos("ordem_de_servico", pref.getInt(ULTIMO_ORDEMSERVICO, 0)));

        return ultimosVistos;
    }
}
