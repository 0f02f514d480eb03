package serpro.ppgd.itr.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.google.gson.Gson;

import serpro.ppgd.itr.DarfPayload;
import serpro.ppgd.negocio.util.FabricaUtilitarios;

/**
 * Cliente do serviço de DARF, cujo endereço é a configuração urlServicoDarf.
 */
public class BarramentoUtil {

    private static final HttpClient CLIENTE = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /**
     * Envia o pedido em JSON e devolve o DARF que o serviço responde; null quando o serviço o recusa
     * ou não pode ser alcançado.
     */
    public static String imprimirDarfSenda(DarfPayload payload) {
        String url = FabricaUtilitarios.getProperties().getProperty("urlServicoDarf");
        try {
            HttpRequest pedido = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json; charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(payload), StandardCharsets.UTF_8))
                    .build();
            HttpResponse<String> resposta = CLIENTE.send(pedido, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (resposta.statusCode() == 200) {
                return resposta.body();
            }
            System.err.println("Serviço de DARF recusou o pedido (" + resposta.statusCode() + "): " + resposta.body());
        } catch (IOException e) {
            System.err.println("Serviço de DARF indisponível em " + url + ": " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }
}
