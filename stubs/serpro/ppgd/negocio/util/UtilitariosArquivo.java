package serpro.ppgd.negocio.util;

import java.net.URL;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): localização de arquivos do class path.
 */
public class UtilitariosArquivo {

    /**
     * Onde está o arquivo do class path (e.g. "/relSubPendencias.jasper"); null quando não há.
     */
    public static URL localizaArquivoEmClasspath(String nomeArquivo) {
        return UtilitariosArquivo.class.getResource(nomeArquivo);
    }
}
