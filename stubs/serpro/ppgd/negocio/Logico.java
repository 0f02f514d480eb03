package serpro.ppgd.negocio;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): campo sim/não, vazio enquanto não é
 * preenchido.
 */
public class Logico extends Informacao {

    public static final String SIM = "S";
    public static final String NAO = "N";
}
