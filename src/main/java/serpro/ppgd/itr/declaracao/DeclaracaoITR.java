/*
 * Aggregates the identifier, property, taxpayer and tax calculation parts of a declaration being
 * filled, each created with the declaration and returned by reference for callers to fill.
 */
package serpro.ppgd.itr.declaracao;

import serpro.ppgd.itr.IdentificadorDeclaracao;

/**
 * Declaração do ITR em preenchimento.
 */
public class DeclaracaoITR {

    /**
     * No setters exist, so these four parts live as long as the declaration.
     */
    private IdentificadorDeclaracao identificadorDeclaracao = new IdentificadorDeclaracao();
    private Imovel imovel = new Imovel();
    private Contribuinte contribuinte = new Contribuinte();
    private CalculoImposto calculoImposto = new CalculoImposto();

    public IdentificadorDeclaracao getIdentificadorDeclaracao() {
        return identificadorDeclaracao;
    }

    public Imovel getImovel() {
        return imovel;
    }

    public Contribuinte getContribuinte() {
        return contribuinte;
    }

    public CalculoImposto getCalculoImposto() {
        return calculoImposto;
    }
}
