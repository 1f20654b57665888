package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats what is typed into an EditText after a pattern: each '#' takes one typed character and
 * every other pattern character is inserted as it is. A literal is written only when a typed
 * character follows it, so deleting never leaves a trailing separator. Characters beyond the
 * pattern are dropped, and the cursor goes to the end after each change.
 */
public class Mask {

    public static TextWatcher mask(final String mascara, final EditText editText) {
        return new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }

                String valor = unmask(s.toString(), mascara);
                StringBuilder formatado = new StringBuilder();
                StringBuilder literais = new StringBuilder();
                int i = 0;

                for (char m : mascara.toCharArray()) {
                    if (i >= valor.length()) {
                        break;
                    }
                    if (m != '#') {
                        literais.append(m);
                        continue;
                    }
                    formatado.append(literais).append(valor.charAt(i));
                    literais.setLength(0);
                    i++;
                }

                if (!formatado.toString().equals(s.toString())) {
                    isUpdating = true;
                    editText.setText(formatado.toString());
                    editText.setSelection(formatado.length());
                    isUpdating = false;
                }
            }
        };
    }

    /**
     * Removes every character that appears as a literal in the pattern.
     */
    private static String unmask(String texto, String mascara) {
        StringBuilder valor = new StringBuilder();
        for (char c : texto.toCharArray()) {
            if (c == '#' || mascara.indexOf(c) < 0) {
                valor.append(c);
            }
        }
        return valor.toString();
    }
}
