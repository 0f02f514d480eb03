/*
 * Checks the DARF path of ImpressaoDeclaracao when ConstantesGlobaisITR.DARF_SENDA is on, where
 * the DARF texts are expected to come back from the HTTP service named by the urlServicoDarf
 * setting instead of as local report pages. One ServicoDarf server runs on the loopback address
 * for the whole class, with a counting context beside /darf. Before every test the flag is
 * switched on and the setting pointed back at /darf. The flag and the Properties from
 * FabricaUtilitarios are static and shared, and two tests repoint the URL.
 */
package serpro.ppgd.itr.impressao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import serpro.ppgd.itr.ConstantesGlobaisITR;
import serpro.ppgd.itr.declaracao.ComplementoRecibo;
import serpro.ppgd.itr.declaracao.DeclaracaoITR;
import serpro.ppgd.itr.exemplo.ExemploImpressao;
import serpro.ppgd.negocio.util.FabricaUtilitarios;
import servico.darf.ServicoDarf;

/**
 * As impressões que pedem os DARF ao serviço de DARF, aqui o stand-in de stubs/, que o teste sobe.
 */
class ImpressaoDeclaracaoDarfSendaTest {

    private static HttpServer servico;
    /**
     * Counts requests that reached /contado; it lives across tests, so a test that counts must
     * reset it first.
     */
    private static final AtomicInteger pedidos = new AtomicInteger();
    private final ImpressaoDeclaracao impressao = new ImpressaoDeclaracao();
    private DeclaracaoITR dec;

    @BeforeAll
    static void subirServico() throws Exception {
        // Port 0 lets the system pick a free port; apontarServico reads the real one back from the
        // server address.
        servico = ServicoDarf.iniciar(0);
        // Gives the same answers as /darf, but each exchange bumps the counter before a fresh
        // ServicoDarf handles it.
        servico.createContext("/contado", troca -> {
            pedidos.incrementAndGet();
            new ServicoDarf().handle(troca);
        });
    }

    @AfterAll
    static void pararServico() {
        servico.stop(0);
        // The flag is static and outlives this class, so it is turned off for tests that expect
        // local DARF pages.
        ConstantesGlobaisITR.DARF_SENDA = false;
    }

    @BeforeEach
    void preencher() {
        ConstantesGlobaisITR.DARF_SENDA = true;
        // Restores the URL that two tests overwrite in the shared Properties.
        apontarServico("/darf");
        dec = ExemploImpressao.criarDeclaracao();
    }

    private static void apontarServico(String caminho) {
        FabricaUtilitarios.getProperties().setProperty("urlServicoDarf",
                "http://localhost:" + servico.getAddress().getPort() + caminho);
    }

    @Test
    void darfsDaDeclaracaoEmPreenchimento() {
        // Quota 0 is the single quota and is expected as "Quota: 1" with QUOTA ÚNICA, while quota
        // 2 keeps its number; the CIB is the masked NIRF, 12345678 → 1.234.567-8.
        String[] darfs = impressao.imprimirDarfDecPreenchimento(dec, new Integer[] {0, 2}).getDarfsSenda();
        assertTrue(darfs[0].contains("Quota: 1\n") && darfs[0].contains("QUOTA ÚNICA"));
        assertTrue(darfs[0].contains("CIB: 1.234.567-8") && darfs[0].contains("(tipo 1: CPF)"));
        assertTrue(darfs[1].contains("Quota: 2\n") && darfs[1].contains("2ª QUOTA"));
        assertTrue(darfs[1].contains("Valor do principal: 411,52") && darfs[1].contains("Código da receita: 1070"));
    }

    @Test
    void darfDaDeclaracaoTransmitidaComCnpj() {
        ComplementoRecibo recibo = ExemploImpressao.criarRecibo(dec, false);
        // A 14-digit NI must go out as tipoNi 2, which ServicoDarf prints as CNPJ.
        recibo.getNiContribuinte().setConteudo("12345678000195");
        String[] darfs = impressao.imprimirDarfDecTrasmitida(recibo, new Integer[] {4}).getDarfsSenda();
        assertTrue(darfs[0].contains("CPF/CNPJ: 12345678000195 (tipo 2: CNPJ)") && darfs[0].contains("4ª QUOTA"));
    }

    @Test
    void darfDaMultaComNotificacaoEPeriodoProrrogado() {
        RelatorioMultiploXMLITR relatorio = impressao.imprimirDarfMulta(ExemploImpressao.criarRecibo(dec, true));
        String darf = relatorio.getDarfsSenda()[0];
        assertEquals("12345678-ITR-2026-ORIGI-Darf-Multa", relatorio.getNomeArquivo());
        // The service text shows dates as yyyy-MM-dd, as the request sends them, unlike the
        // dd/MM/yyyy of local pages; the reference number is the notification number.
        assertTrue(darf.contains("Código da receita: 5300") && darf.contains("Número de referência: 2026000123"));
        assertTrue(darf.contains("Valor do principal: 50,00") && darf.contains("Data de vencimento: 2026-11-30"));
        assertTrue(darf.contains("Período de apuração: 2026-10-30"));
    }

    @Test
    void reciboComNotificacaoLevaDarfDoServicoSemPaginaDeDarf() {
        RelatorioMultiploXMLITR relatorio = impressao.imprimirRecibo(ExemploImpressao.criarRecibo(dec, true));
        // Only the receipt and notification pages remain; the fine DARF comes from the service,
        // where local printing adds it as a third page.
        assertEquals(2, relatorio.getPaginas().size());
        assertTrue(relatorio.isReciboMaed() && relatorio.isDarfSendaGerado());
        assertTrue(relatorio.getDarfsSenda()[0].contains("Código da receita: 5300"));
    }

    @Test
    void quotaRecusadaEncerraOsPedidos() {
        // ServicoDarf answers 422 to a principal not above zero, so the first zero-valued quota is
        // refused; one counted request and three null texts mean no further quotas are asked for
        // after a refusal.
        apontarServico("/contado");
        dec.getCalculoImposto().getValorQuota().setConteudo("0,00");
        // Reset after apontarServico and before the call, since the counter is static.
        pedidos.set(0);
        String[] darfs = impressao.imprimirDarfDecPreenchimento(dec, new Integer[] {1, 2, 3}).getDarfsSenda();
        assertArrayEquals(new String[3], darfs);
        assertEquals(1, pedidos.get());
    }

    @Test
    void reciboComServicoForaDoArDizQueODarfNaoFoiGerado() throws Exception {
        // The free port is released when the try ends, so the URL points to a port with no
        // listener and the connection fails.
        try (ServerSocket porta = new ServerSocket(0)) {
            FabricaUtilitarios.getProperties().setProperty("urlServicoDarf", "http://localhost:" + porta.getLocalPort() + "/darf");
        }
        RelatorioMultiploXMLITR relatorio = impressao.imprimirRecibo(ExemploImpressao.criarRecibo(dec, true));
        // A failed call leaves the flag false and one null entry per requested DARF, for the
        // receipt and for transmitted-declaration quotas alike.
        assertFalse(relatorio.isDarfSendaGerado());
        assertArrayEquals(new String[1], relatorio.getDarfsSenda());
        assertArrayEquals(new String[2], impressao.imprimirDarfDecTrasmitida(ExemploImpressao.criarRecibo(dec, false),
                new Integer[] {1, 2}).getDarfsSenda());
    }
}
