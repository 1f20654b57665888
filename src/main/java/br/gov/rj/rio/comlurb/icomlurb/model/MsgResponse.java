/*
 * Carries a result flag and two message strings in a Serializable bean built through the default
 * constructor.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class MsgResponse implements Serializable {

    /**
     * A Boolean wrapper, so it is null until set; unboxing it into a boolean while it is null
     * throws NullPointerException.
     */
    private Boolean result;
    private String msgErro;
    private String msgRetorno;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getMsgErro() {
        return msgErro;
    }

    public void setMsgErro(String msgErro) {
        this.msgErro = msgErro;
    }

    public String getMsgRetorno() {
        return msgRetorno;
    }

    public void setMsgRetorno(String msgRetorno) {
        this.msgRetorno = msgRetorno;
    }
}
