package serpro.ppgd.negocio;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): constantes globais do programa.
 */
public class ConstantesGlobais {

    public static final String EXERCICIO = "2026";
    public static final String EXERCICIO_ANTERIOR = "2025";
}
