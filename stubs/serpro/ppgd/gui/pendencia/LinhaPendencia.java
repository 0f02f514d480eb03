package serpro.ppgd.gui.pendencia;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): uma linha da lista de pendências da
 * declaração. Severidade 0 é o cabeçalho de uma seção, 2 um aviso e 3 um erro.
 */
public class LinhaPendencia {

    private final String campo;
    private final int severidade;

    public LinhaPendencia(String campo, int severidade) {
        this.campo = campo;
        this.severidade = severidade;
    }

    public String getCampo() {
        return campo;
    }

    public int getSeveridade() {
        return severidade;
    }
}
