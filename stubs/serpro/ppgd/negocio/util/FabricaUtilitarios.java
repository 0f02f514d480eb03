package serpro.ppgd.negocio.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): as configurações do programa, lidas uma
 * vez do arquivo configuracoes.properties (UTF-8) do class path.
 */
public class FabricaUtilitarios {

    private static Properties properties;

    public static synchronized Properties getProperties() {
        if (properties == null) {
            try (Reader leitor = new InputStreamReader(
                    FabricaUtilitarios.class.getResourceAsStream("/configuracoes.properties"), StandardCharsets.UTF_8)) {
                properties = new Properties();
                properties.load(leitor);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }
}
