/*
 * Holds the rural property's fields; street type and municipality are Codigo fields bound to the
 * CSV tables in ConstantesGlobaisITR, and enquadramento() turns the Logico flag into a boolean.
 */
package serpro.ppgd.itr.declaracao;

import serpro.ppgd.itr.ConstantesGlobaisITR;
import serpro.ppgd.itr.util.ITRUtil;
import serpro.ppgd.negocio.Codigo;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.Valor;

/**
 * Dados do imóvel rural da declaração.
 */
public class Imovel {

    private Codigo tipoLogradouro = new Codigo(ConstantesGlobaisITR.TABELA_TIPOS_LOGRADOURO);
    private Codigo municipio = new Codigo(ConstantesGlobaisITR.TABELA_MUNICIPIOS);
    private Informacao codigoIncra = new Informacao(ITRUtil.MASCARA_INCRA);
    private Informacao nomeMunicipio = new Informacao();
    private Informacao uf = new Informacao();
    /**
     * Filled as comma-decimal text such as "120,5".
     */
    private Valor areaTotal = new Valor();
    private Logico enquadramento = new Logico();

    public Codigo getTipoLogradouro() {
        return tipoLogradouro;
    }

    public Codigo getMunicipio() {
        return municipio;
    }

    public Informacao getCodigoIncra() {
        return codigoIncra;
    }

    public Informacao getNomeMunicipio() {
        return nomeMunicipio;
    }

    public Informacao getUf() {
        return uf;
    }

    public Valor getAreaTotal() {
        return areaTotal;
    }

    public Logico getEnquadramento() {
        return enquadramento;
    }

    /**
     * Se o declarante informou que o imóvel está enquadrado.
     */
    public boolean enquadramento() {
        // Compares the unformatted content with Logico.SIM by equals, so any other content, such
        // as Logico.NAO, gives false.
        return enquadramento.naoFormatado().equals(Logico.SIM);
    }
}
