package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Treats the digits typed into an EditText as cents and shows them as an amount without a
 * currency symbol: "1", "12", "123456" read "0,01", "0,12", "1.234,56". Any other character is
 * dropped. With no digits the field is left empty.
 */
public class MoneyMask implements TextWatcher {
    private final EditText editText;
    private final DecimalFormat formato;
    private boolean isUpdating;

    public MoneyMask(EditText editText) {
        this.editText = editText;

        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setDecimalSeparator(',');
        simbolos.setGroupingSeparator('.');
        this.formato = new DecimalFormat("#,##0.00", simbolos);
    }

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

        String digitos = s.toString().replaceAll("[^0-9]", "");
        String formatado = "";
        if (!digitos.isEmpty()) {
            formatado = formato.format(new BigDecimal(digitos).movePointLeft(2));
        }

        if (!formatado.equals(s.toString())) {
            isUpdating = true;
            editText.setText(formatado);
            editText.setSelection(formatado.length());
            isUpdating = false;
        }
    }
}
