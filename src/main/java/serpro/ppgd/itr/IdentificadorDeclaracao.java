package serpro.ppgd.itr;

import serpro.ppgd.itr.util.ITRUtil;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Logico;

/**
 * Identifica a declaração: imóvel (NIRF), original ou retificadora e a pasta onde vão suas impressões.
 */
public class IdentificadorDeclaracao {

    private Informacao nirf = new Informacao(ITRUtil.MASCARA_NIRF);
    private Logico retificadora = new Logico();
    private String pathArquivo = "";

    public Informacao getNirf() {
        return nirf;
    }

    public Logico getRetificadora() {
        return retificadora;
    }

    public String getPathArquivo() {
        return pathArquivo;
    }

    public void setPathArquivo(String pathArquivo) {
        this.pathArquivo = pathArquivo;
    }
}
