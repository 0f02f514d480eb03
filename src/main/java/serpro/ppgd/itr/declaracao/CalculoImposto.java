package serpro.ppgd.itr.declaracao;

import serpro.ppgd.negocio.Valor;

/**
 * Cálculo do imposto da declaração.
 */
public class CalculoImposto {

    private Valor valorQuota = new Valor();

    public Valor getValorQuota() {
        return valorQuota;
    }
}
