/*
 * Holds the receipt data of a transmitted declaration as field objects of the negocio types:
 * Informacao for text, some with masks, Valor for amounts and Logico for yes/no flags. The
 * constructor keeps the declaration it belongs to, and every other field starts as a freshly
 * constructed object that callers fill through its getter, since no setter replaces a field.
 * Because the getters return the held objects, a change made through any of them is visible to
 * every holder of this receipt.
 */
package serpro.ppgd.itr.declaracao;

import serpro.ppgd.itr.util.ITRUtil;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.Valor;

/**
 * Dados do recibo de uma declaração transmitida: os da declaração como foi recebida, os da recepção
 * e, quando há atraso na entrega, os da notificação de multa (número sequencial não vazio).
 * QtdMesesAtraso guarda um número simples e HoraRecepcao a hora em HHMMSS.
 */
public class ComplementoRecibo {

    /**
     * Kept by reference, so later changes to that DeclaracaoITR show through getDeclaracao(); the
     * constructor does not check it for null.
     */
    private DeclaracaoITR declaracao;

    /**
     * Property data as received; the area is a Valor, unlike the text fields below, and the NIRF
     * and CEP carry masks from ITRUtil.
     */
    private Valor areaImovel = new Valor();
    private Informacao nirf = new Informacao(ITRUtil.MASCARA_NIRF);
    private Informacao nomeImovel = new Informacao();
    private Informacao tipoLogradouroImovel = new Informacao();
    private Informacao logradouroImovel = new Informacao();
    private Informacao distritoImovel = new Informacao();
    private Informacao nomeMunicipioImovel = new Informacao();
    private Informacao ufImovel = new Informacao();
    private Informacao cepImovel = new Informacao(ITRUtil.MASCARA_CEP);
    /**
     * Taxpayer data; niContribuinte takes both the CPF and the CNPJ masks, so either kind of
     * number fits, while tipoContribuinte is plain text.
     */
    private Informacao nomeContribuinte = new Informacao();
    private Informacao niContribuinte = new Informacao(ITRUtil.MASCARA_CPF, ITRUtil.MASCARA_CNPJ);
    private Informacao tipoContribuinte = new Informacao();
    private Informacao tipoLogradouroContribuinte = new Informacao();
    private Informacao logradouroContribuinte = new Informacao();
    private Informacao numeroEnderecoContribuinte = new Informacao();
    private Informacao complementoEnderecoContribuinte = new Informacao();
    private Informacao bairroEnderecoContribuinte = new Informacao();
    private Informacao nomeMunicipioContribuinte = new Informacao();
    private Informacao ufContribuinte = new Informacao();
    private Informacao cepContribuinte = new Informacao(ITRUtil.MASCARA_CEP);
    private Informacao dddTelefoneContribuinte = new Informacao();
    private Informacao telefoneContribuinte = new Informacao();
    /**
     * Yes/no flags of the received declaration, set with Logico.SIM or Logico.NAO.
     */
    private Logico retificadora = new Logico();
    private Logico imune = new Logico();
    private Logico enquadramento = new Logico();
    private Logico indNiContribuinteDifCafir = new Logico();
    private Logico indAreaImovelDifCafir = new Logico();
    private Logico indVinculacao = new Logico();
    /**
     * Tax amounts as Valor; qtdQuotas is an Informacao, so the quota count is held as text, not as
     * an amount.
     */
    private Valor valorTributavel = new Valor();
    private Valor impostoCalculado = new Valor();
    private Valor impostoDevido = new Valor();
    private Informacao qtdQuotas = new Informacao();
    private Valor valorQuota = new Valor();
    /**
     * Reception data; both dates share ITRUtil.MASCARA_DATA while horaRecepcao has no mask, so its
     * six-digit form is not checked by one.
     */
    private Informacao numeroRecibo = new Informacao();
    private Informacao dataRecepcao = new Informacao(ITRUtil.MASCARA_DATA);
    private Informacao horaRecepcao = new Informacao();
    private Informacao dataRecepcaoOriginal = new Informacao(ITRUtil.MASCARA_DATA);
    private Informacao assinaturaDeclaracao = new Informacao();
    private Informacao assinaturaEletronica = new Informacao();
    private Informacao expressaoAplicativoTransmissao = new Informacao();
    private Informacao codAgenteTransmissor = new Informacao();
    /**
     * Notification data: numSequencial decides whether a notification exists, and criarRecibo in
     * the example sets qtdMesesAtraso, valorMulta and dataVencimento together with it.
     */
    private Informacao numSequencial = new Informacao();
    private Informacao qtdMesesAtraso = new Informacao();
    private Valor valorMulta = new Valor();
    private Informacao dataVencimento = new Informacao(ITRUtil.MASCARA_DATA);
    /**
     * Tax office unit and its delegate, all plain text without masks.
     */
    private Informacao nomeDelegadoSRF = new Informacao();
    private Informacao tipoDelegadoSRF = new Informacao();
    private Informacao numMatriculaDelegadoSRF = new Informacao();
    private Informacao tipoDelegacia = new Informacao();
    private Informacao nomeUA = new Informacao();

    /**
     * Stores the declaration without copying it; all other fields are initialized at declaration,
     * so a new receipt never returns null from its getters.
     */
    public ComplementoRecibo(DeclaracaoITR declaracao) {
        this.declaracao = declaracao;
    }

    public DeclaracaoITR getDeclaracao() {
        return declaracao;
    }

    /**
     * Returns the held object itself; callers change it in place, e.g.
     * getAreaImovel().setConteudo("120,50").
     */
    public Valor getAreaImovel() {
        return areaImovel;
    }

    public Informacao getNirf() {
        return nirf;
    }

    public Informacao getNomeImovel() {
        return nomeImovel;
    }

    public Informacao getTipoLogradouroImovel() {
        return tipoLogradouroImovel;
    }

    public Informacao getLogradouroImovel() {
        return logradouroImovel;
    }

    public Informacao getDistritoImovel() {
        return distritoImovel;
    }

    public Informacao getNomeMunicipioImovel() {
        return nomeMunicipioImovel;
    }

    public Informacao getUfImovel() {
        return ufImovel;
    }

    public Informacao getCepImovel() {
        return cepImovel;
    }

    public Informacao getNomeContribuinte() {
        return nomeContribuinte;
    }

    public Informacao getNiContribuinte() {
        return niContribuinte;
    }

    public Informacao getTipoContribuinte() {
        return tipoContribuinte;
    }

    public Informacao getTipoLogradouroContribuinte() {
        return tipoLogradouroContribuinte;
    }

    public Informacao getLogradouroContribuinte() {
        return logradouroContribuinte;
    }

    public Informacao getNumeroEnderecoContribuinte() {
        return numeroEnderecoContribuinte;
    }

    public Informacao getComplementoEnderecoContribuinte() {
        return complementoEnderecoContribuinte;
    }

    public Informacao getBairroEnderecoContribuinte() {
        return bairroEnderecoContribuinte;
    }

    public Informacao getNomeMunicipioContribuinte() {
        return nomeMunicipioContribuinte;
    }

    public Informacao getUfContribuinte() {
        return ufContribuinte;
    }

    public Informacao getCepContribuinte() {
        return cepContribuinte;
    }

    public Informacao getDddTelefoneContribuinte() {
        return dddTelefoneContribuinte;
    }

    public Informacao getTelefoneContribuinte() {
        return telefoneContribuinte;
    }

    public Logico getRetificadora() {
        return retificadora;
    }

    public Logico getImune() {
        return imune;
    }

    public Logico getEnquadramento() {
        return enquadramento;
    }

    public Logico getIndNiContribuinteDifCafir() {
        return indNiContribuinteDifCafir;
    }

    public Logico getIndAreaImovelDifCafir() {
        return indAreaImovelDifCafir;
    }

    public Logico getIndVinculacao() {
        return indVinculacao;
    }

    public Valor getValorTributavel() {
        return valorTributavel;
    }

    public Valor getImpostoCalculado() {
        return impostoCalculado;
    }

    public Valor getImpostoDevido() {
        return impostoDevido;
    }

    public Informacao getQtdQuotas() {
        return qtdQuotas;
    }

    public Valor getValorQuota() {
        return valorQuota;
    }

    public Informacao getNumeroRecibo() {
        return numeroRecibo;
    }

    public Informacao getDataRecepcao() {
        return dataRecepcao;
    }

    public Informacao getHoraRecepcao() {
        return horaRecepcao;
    }

    public Informacao getDataRecepcaoOriginal() {
        return dataRecepcaoOriginal;
    }

    public Informacao getAssinaturaDeclaracao() {
        return assinaturaDeclaracao;
    }

    public Informacao getAssinaturaEletronica() {
        return assinaturaEletronica;
    }

    public Informacao getExpressaoAplicativoTransmissao() {
        return expressaoAplicativoTransmissao;
    }

    public Informacao getCodAgenteTransmissor() {
        return codAgenteTransmissor;
    }

    /**
     * A receipt built without a notification keeps this field as constructed.
     */
    public Informacao getNumSequencial() {
        return numSequencial;
    }

    public Informacao getQtdMesesAtraso() {
        return qtdMesesAtraso;
    }

    /**
     * Filled as comma-decimal text, e.g. "50,00".
     */
    public Valor getValorMulta() {
        return valorMulta;
    }

    public Informacao getDataVencimento() {
        return dataVencimento;
    }

    public Informacao getNomeDelegadoSRF() {
        return nomeDelegadoSRF;
    }

    public Informacao getTipoDelegadoSRF() {
        return tipoDelegadoSRF;
    }

    public Informacao getNumMatriculaDelegadoSRF() {
        return numMatriculaDelegadoSRF;
    }

    public Informacao getTipoDelegacia() {
        return tipoDelegacia;
    }

    public Informacao getNomeUA() {
        return nomeUA;
    }
}
