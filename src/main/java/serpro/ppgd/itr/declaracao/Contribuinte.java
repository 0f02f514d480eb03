/*
 * Groups the taxpayer's street type, municipality and identification number; the first two are
 * Codigo fields bound to the CSV tables named in ConstantesGlobaisITR.
 */
package serpro.ppgd.itr.declaracao;

import serpro.ppgd.itr.ConstantesGlobaisITR;
import serpro.ppgd.itr.util.ITRUtil;
import serpro.ppgd.negocio.Codigo;
import serpro.ppgd.negocio.Informacao;

/**
 * Dados do contribuinte da declaração.
 */
public class Contribuinte {

    private Codigo tipoLogradouro = new Codigo(ConstantesGlobaisITR.TABELA_TIPOS_LOGRADOURO);
    private Codigo municipio = new Codigo(ConstantesGlobaisITR.TABELA_MUNICIPIOS);
    /**
     * Accepts either the CPF or the CNPJ mask.
     */
    private Informacao ni = new Informacao(ITRUtil.MASCARA_CPF, ITRUtil.MASCARA_CNPJ);

    public Codigo getTipoLogradouro() {
        return tipoLogradouro;
    }

    public Codigo getMunicipio() {
        return municipio;
    }

    public Informacao getNi() {
        return ni;
    }
}
