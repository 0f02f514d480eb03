package servico.darf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in do serviço de DARF (um servidor de fora deste projeto, que não se pode ter aqui). Recebe em
 * POST /darf o pedido JSON que BarramentoUtil envia; recusa (422) o que não basta para um DARF (sem NI,
 * valor não maior que zero, sem data de vencimento) e, senão, responde (200) um DARF em texto montado
 * com os campos do próprio pedido.
 *
 * Uso: java servico.darf.ServicoDarf [porta] (padrão 8089, a da configuração urlServicoDarf).
 */
public class ServicoDarf implements HttpHandler {

    public static HttpServer iniciar(int porta) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        servidor.createContext("/darf", new ServicoDarf());
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        HttpServer servidor = iniciar((args.length > 0) ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Serviço de DARF (stand-in) em http://localhost:" + servidor.getAddress().getPort() + "/darf");
    }

    @Override
    public void handle(HttpExchange troca) throws IOException {
        int status = 200;
        String resposta;
        try (InputStream entrada = troca.getRequestBody()) {
            if (!"POST".equals(troca.getRequestMethod())) {
                status = 405;
                resposta = "Use POST";
            } else {
                JsonObject pedido = JsonParser.parseString(new String(entrada.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                resposta = recusa(pedido);
                if (resposta != null) {
                    status = 422;
                } else {
                    resposta = darf(pedido);
                }
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            status = 400;
            resposta = "Pedido inválido: " + e.getMessage();
        }
        byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    /**
     * O motivo da recusa; null quando o pedido basta para um DARF.
     */
    private static String recusa(JsonObject pedido) {
        if (campo(pedido, "ni").isEmpty()) {
            return "NI do contribuinte não informado";
        }
        if (campo(pedido, "valorPrincipal").isEmpty() || new BigDecimal(campo(pedido, "valorPrincipal")).signum() <= 0) {
            return "Valor do principal deve ser maior que zero";
        }
        if (campo(pedido, "dataVencimento").isEmpty()) {
            return "Data de vencimento não informada";
        }
        return null;
    }

    private static String darf(JsonObject pedido) {
        String valor = new BigDecimal(campo(pedido, "valorPrincipal")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return "DARF - Documento de Arrecadação de Receitas Federais\n"
                + "Período de apuração: " + campo(pedido, "dataPeriodoApuracao") + "\n"
                + "CPF/CNPJ: " + campo(pedido, "ni") + " (tipo " + campo(pedido, "tipoNi") + ": "
                + ("2".equals(campo(pedido, "tipoNi")) ? "CNPJ" : "CPF") + ")\n"
                + "Código da receita: " + campo(pedido, "codigoReceita") + "\n"
                + "Número de referência: " + campo(pedido, "numeroReferencia") + "\n"
                + "Data de vencimento: " + campo(pedido, "dataVencimento") + "\n"
                + "Valor do principal: " + valor.replace('.', ',') + "\n"
                + "Quota: " + campo(pedido, "cota") + "\n"
                + "Observações: " + campo(pedido, "observacao1") + "\n"
                + (campo(pedido, "observacao2").isEmpty() ? "" : "             " + campo(pedido, "observacao2") + "\n")
                + "Imóvel: NIRF " + campo(pedido, "nirf") + ", " + campo(pedido, "municipioUF") + " (município "
                + campo(pedido, "codMunicipioImovel") + ", UA " + campo(pedido, "codUAImovel") + "), área "
                + campo(pedido, "area") + " ha, exercício " + campo(pedido, "exercicio") + "\n";
    }

    private static String campo(JsonObject pedido, String nome) {
        JsonElement valor = pedido.get(nome);
        return (valor == null || valor.isJsonNull()) ? "" : valor.getAsString().trim();
    }
}
