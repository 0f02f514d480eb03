/*
 * Carries the fields of one DARF request; BarramentoUtil serializes it with Gson by reflection, so
 * field names are the JSON keys and setters are the only way to fill it.
 */
package serpro.ppgd.itr;

/**
 * Pedido de um DARF ao serviço de DARF, enviado em JSON com os nomes destes campos.
 */
public class DarfPayload {

    /**
     * Wrapper types let an unset field stay null, and Gson leaves null fields out of its JSON by
     * default, so the service receives only values that were set.
     */
    private Integer codigoReceita;
    private Integer tipoNi;
    private String ni;
    /**
     * Serialized as a JSON number, not in the comma-decimal text form the declaration fields use.
     */
    private Double valorPrincipal;
    private String dataVencimento;
    private Integer codUAImovel;
    private String nirf;
    private String numeroReferencia;
    private String observacao1;
    private String observacao2;
    private String dataPeriodoApuracao;
    private String municipioUF;
    private Integer codMunicipioImovel;
    private String area;
    private Integer exercicio;
    private Integer cota;

    public void setCodigoReceita(Integer codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    public void setTipoNi(Integer tipoNi) {
        this.tipoNi = tipoNi;
    }

    public void setNi(String ni) {
        this.ni = ni;
    }

    public void setValorPrincipal(Double valorPrincipal) {
        this.valorPrincipal = valorPrincipal;
    }

    public void setDataVencimento(String dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public void setCodUAImovel(Integer codUAImovel) {
        this.codUAImovel = codUAImovel;
    }

    /**
     * nirf is the one field that can be read back in Java; the others are seen only through the
     * JSON.
     */
    public String getNirf() {
        return nirf;
    }

    public void setNirf(String nirf) {
        this.nirf = nirf;
    }

    public void setNumeroReferencia(String numeroReferencia) {
        this.numeroReferencia = numeroReferencia;
    }

    public void setObservacao1(String observacao1) {
        this.observacao1 = observacao1;
    }

    public void setObservacao2(String observacao2) {
        this.observacao2 = observacao2;
    }

    public void setDataPeriodoApuracao(String dataPeriodoApuracao) {
        this.dataPeriodoApuracao = dataPeriodoApuracao;
    }

    public void setMunicipioUF(String municipioUF) {
        this.municipioUF = municipioUF;
    }

    public void setCodMunicipioImovel(Integer codMunicipioImovel) {
        this.codMunicipioImovel = codMunicipioImovel;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setExercicio(Integer exercicio) {
        this.exercicio = exercicio;
    }

    public void setCota(Integer cota) {
        this.cota = cota;
    }
}
