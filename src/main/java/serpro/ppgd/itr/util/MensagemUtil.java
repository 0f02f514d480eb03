package serpro.ppgd.itr.util;

import java.util.ResourceBundle;

/**
 * Textos das mensagens do ITR, por código, do arquivo mensagens.properties.
 */
public class MensagemUtil {

    public static String getMensagem(String codigo) {
        return ResourceBundle.getBundle("mensagens").getString(codigo);
    }
}
