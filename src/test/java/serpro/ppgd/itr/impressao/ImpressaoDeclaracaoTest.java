/*
 * Checks ImpressaoDeclaracao with DARF_SENDA off, so each DARF is a local Jasper page whose
 * parameters the tests read. Each test gets a fresh example declaration and a receipt with
 * notification built from it. Changes made to dec after the receipt exists are therefore expected
 * to show in the receipt's prints. Tests read parameters already formatted as text and count
 * pages. The last test fills the real subreports to see their text.
 */
package serpro.ppgd.itr.impressao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import serpro.ppgd.itr.ConstantesGlobaisITR;
import serpro.ppgd.itr.declaracao.ComplementoRecibo;
import serpro.ppgd.itr.declaracao.DeclaracaoITR;
import serpro.ppgd.itr.exemplo.ExemploImpressao;
import serpro.ppgd.itr.impressao.ImpressaoDeclaracao.ItemPendencia;
import serpro.ppgd.itr.impressao.ImpressaoDeclaracao.MensagemAvisoRecibo;
import serpro.ppgd.negocio.Logico;

/**
 * As impressões com as páginas de DARF locais.
 */
class ImpressaoDeclaracaoTest {

    private final ImpressaoDeclaracao impressao = new ImpressaoDeclaracao();
    private DeclaracaoITR dec;
    private ComplementoRecibo reciboNotificacao;

    @BeforeEach
    void preencher() {
        // The flag is static and shared with other test classes; setting it per test keeps the
        // local-page path whatever the run order.
        ConstantesGlobaisITR.DARF_SENDA = false;
        dec = ExemploImpressao.criarDeclaracao();
        reciboNotificacao = ExemploImpressao.criarRecibo(dec, true);
    }

    @Test
    void prefixoDoNomeDoArquivoConformeRetificadora() {
        Logico retificadora = new Logico();
        // A Logico never set is empty and adds no suffix; S adds RETIF and N adds ORIGI, after the
        // exercise year.
        assertEquals("N-ITR-2026", impressao.getPrefixoNomeArq("N", retificadora));
        retificadora.setConteudo(Logico.SIM);
        assertEquals("N-ITR-2026-RETIF", impressao.getPrefixoNomeArq("N", retificadora));
        retificadora.setConteudo(Logico.NAO);
        assertEquals("N-ITR-2026-ORIGI", impressao.getPrefixoNomeArq("N", retificadora));
    }

    @Test
    void declaracaoComNomesDasTabelasEIncraFormatado() {
        // A code with no row in the municipality table is expected to print as a single space, not
        // as an empty string.
        dec.getContribuinte().getMunicipio().setConteudo("0000");
        RelatorioMultiploXMLITR relatorio = impressao.imprimirDeclaracao(dec);
        Map<String, Object> parametros = relatorio.getParametros(0);
        assertEquals("12345678-ITR-2026-ORIGI-Declaracao", relatorio.getNomeArquivo());
        assertEquals("950.123.004.567-1", parametros.get("codigoIncraFormatado"));
        assertEquals("Canoas", parametros.get("nomeMunicipioImovelComAcento"));
        assertEquals(" ", parametros.get("nomeMunicipioContribuinteComAcento"));
        assertEquals("Estrada", parametros.get("tipoLogradouroImovelComAcento"));
        assertEquals("Praça", parametros.get("tipoLogradouroContribuinteComAcento"));
        // Boolean parameters reach the report as text, here "false", not as a Boolean.
        assertEquals("false", parametros.get("enquadrada"));
    }

    @Test
    void darfsDaDeclaracaoEmPreenchimentoUmaPaginaPorQuota() {
        // Expects one page per requested quota, in array order. Due dates step one month from
        // 30/09/2026, and the observation names the quota as "ITR - nª QUOTA".
        RelatorioMultiploXMLITR relatorio = impressao.imprimirDarfDecPreenchimento(dec, new Integer[] {1, 2, 3});
        assertEquals(3, relatorio.getPaginas().size());
        String[] vencimentos = {"30/09/2026", "30/10/2026", "30/11/2026"};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> parametros = relatorio.getParametros(i);
            assertEquals("1.234.567-8", parametros.get("nirf"));
            assertTrue(parametros.get("observacao").toString().startsWith("ITR - " + (i + 1) + "ª QUOTA"));
            assertEquals(vencimentos[i], parametros.get("dataVencimento"));
        }
    }

    @Test
    void darfsDaDeclaracaoTransmitidaQuotaUnicaEQuarta() {
        // Quota 0 is the single quota, due with the first quota on 30/09/2026; quota 4 follows the
        // monthly step to 30/12/2026.
        RelatorioMultiploXMLITR relatorio = impressao.imprimirDarfDecTrasmitida(
                ExemploImpressao.criarRecibo(dec, false), new Integer[] {0, 4});
        assertTrue(relatorio.getParametros(0).get("observacao").toString().startsWith("ITR - QUOTA ÚNICA"));
        assertEquals("30/09/2026", relatorio.getParametros(0).get("dataVencimento"));
        assertEquals("30/12/2026", relatorio.getParametros(1).get("dataVencimento"));
    }

    @Test
    void darfDaMultaComMetadeDoValor() {
        RelatorioMultiploXMLITR relatorio = impressao.imprimirDarfMulta(reciboNotificacao);
        assertEquals("relDarfMulta.jasper", relatorio.getPaginas().get(0).getArquivoJasper());
        // The local fine page shows 25,00, half of the 50,00 that the service request carries in
        // ImpressaoDeclaracaoDarfSendaTest; the notification number fills the reference field.
        assertEquals("25,00", relatorio.getParametros(0).get("valorQuota"));
        assertEquals("2026000123", relatorio.getParametros(0).get("codigoNotificacao"));
        assertEquals("30/09/2026", relatorio.getParametros(0).get("periodoApuracao"));
    }

    @Test
    void notificacaoComMultaTruncadaEPrazoConformeCalamidade() {
        // Two months' digits "01" are expected back as "1", with the fine truncated to 12,34.
        reciboNotificacao.getQtdMesesAtraso().setConteudo("01");
        Map<String, Object> parametros = impressao.imprimirNotificacao(reciboNotificacao).getParametros(0);
        assertEquals("12,34", parametros.get("multaCalculada"));
        assertEquals("1", parametros.get("qtdMeses"));
        // The receipt number here stops before the hyphen, unlike ITRUtil.formatarRecibo, which
        // adds the two check digits.
        assertEquals("12.34.56.78.90", parametros.get("numeroRecibo"));
        assertEquals("30/10/2026", parametros.get("dataFinalEntrega"));

        // The deadline follows the property's municipality, which ITRUtil.isMunicipioCalamidadeRS
        // looks up in the calamity table: 30/10/2026 with the example's municipality, 30/09/2026
        // with code 7107. The receipt was built from dec, so the change is expected to reach it.
        dec.getImovel().getMunicipio().setConteudo("7107");
        assertEquals("30/09/2026", impressao.imprimirNotificacao(reciboNotificacao).getParametros(0).get("dataFinalEntrega"));
    }

    @Test
    void reciboSemNotificacaoComAvisosNumerados() {
        RelatorioMultiploXMLITR relatorio = impressao.imprimirRecibo(ExemploImpressao.criarRecibo(dec, false));
        Map<String, Object> parametros = relatorio.getParametros(0);
        // Without a notification there is one page; avisos go in the AvisosRecibo data source as
        // MensagemAvisoRecibo beans numbered from 1 in list order.
        assertEquals(1, relatorio.getPaginas().size());
        assertEquals("09:30:15", parametros.get("horaRecepcao"));
        assertEquals("JV0001", parametros.get("transmissao"));
        assertEquals("0,00", parametros.get("multaCalculada"));
        List<?> avisos = (List<?>) ((JRBeanCollectionDataSource) parametros.get("AvisosRecibo")).getData();
        assertEquals(2, avisos.size());
        assertEquals(2, ((MensagemAvisoRecibo) avisos.get(1)).getNumero());
        assertTrue(((MensagemAvisoRecibo) avisos.get(1)).getMensagem().contains("50 ha"));
    }

    @Test
    void reciboSemAvisosEImuneNaoLevaSubrelatorioNemImposto() {
        ComplementoRecibo recibo = ExemploImpressao.criarRecibo(dec, false);
        // These three settings clear every aviso, and then the parameter is left out entirely
        // rather than given an empty source; an immune property has imposto 0,00 and no quotas.
        recibo.getIndNiContribuinteDifCafir().setConteudo(Logico.NAO);
        recibo.getIndVinculacao().setConteudo(Logico.SIM);
        recibo.getImune().setConteudo(Logico.SIM);
        Map<String, Object> parametros = impressao.imprimirRecibo(recibo).getParametros();
        assertFalse(parametros.containsKey("AvisosRecibo"));
        assertEquals("0,00", parametros.get("impostoDevido"));
        assertEquals("0", parametros.get("qtdQuotas"));
    }

    @Test
    void reciboComNotificacaoLevaNotificacaoEDarfDaMulta() {
        RelatorioMultiploXMLITR relatorio = impressao.imprimirRecibo(reciboNotificacao);
        // With a notification the pages run receipt, notification, fine DARF. The parameters from
        // getParametros() are expected to hold both the fine (12,34) and the DARF value (25,00).
        assertEquals(3, relatorio.getPaginas().size());
        assertEquals("relNotificacao.jasper", relatorio.getPaginas().get(1).getArquivoJasper());
        assertEquals("relDarfMulta.jasper", relatorio.getPaginas().get(2).getArquivoJasper());
        assertEquals("12,34", relatorio.getParametros().get("multaCalculada"));
        assertEquals("25,00", relatorio.getParametros().get("valorQuota"));
    }

    @Test
    void pendenciasContadasPorSeveridade() {
        // Severities follow LinhaPendencia: 0 is a section header, 2 a warning, 3 an error; the
        // counts come back as text.
        Relatorio relatorio = impressao.imprimirPendencias(ExemploImpressao.criarPendencias(), dec.getIdentificadorDeclaracao());
        assertEquals("1", relatorio.getParametros().get("erros"));
        assertEquals("2", relatorio.getParametros().get("avisos"));
        List<?> itens = (List<?>) ((JRBeanCollectionDataSource) relatorio.getParametros().get("pendencias")).getData();
        // Headers stay in the item list. Index 1 is the first line under the Imóvel header and
        // carries that header as its title; index 4 already belongs to the Contribuinte section.
        ItemPendencia erro = (ItemPendencia) itens.get(1);
        assertEquals("Imóvel", erro.getTitulo());
        assertEquals("Área total não informada", erro.getCampo());
        assertEquals("Contribuinte", ((ItemPendencia) itens.get(4)).getTitulo());
    }

    @Test
    void subrelatoriosPreenchidosComOsDadosDasImpressoes() throws Exception {
        Map<String, Object> recibo = impressao.imprimirRecibo(reciboNotificacao).getParametros();
        Map<String, Object> pendencias = impressao.imprimirPendencias(ExemploImpressao.criarPendencias(),
                dec.getIdentificadorDeclaracao()).getParametros();
        // Filling the compiled subreports checks that the data sources match their fields. Receipt
        // avisos print numbered as "2.", and a pendency line prints its section, severity label
        // and field.
        assertTrue(preencher(recibo.get("SUBREPORT_DIR"), recibo.get("AvisosRecibo")).contains("2."));
        List<String> linhas = preencher(pendencias.get("SUBREPORT_DIR"), pendencias.get("pendencias"));
        assertTrue(linhas.containsAll(List.of("Contribuinte", "Aviso", "Telefone não informado")));
    }

    /**
     * Preenche o subrelatório com os dados e devolve os textos da primeira página.
     */
    private static List<String> preencher(Object subrelatorio, Object dados) throws Exception {
        // SUBREPORT_DIR is expected to hold the URL of a compiled .jasper file. An empty parameter
        // map is passed, and only the text elements of the first page are kept, in page order.
        try (InputStream jasper = new URL(subrelatorio.toString()).openStream()) {
            return JasperFillManager.fillReport(jasper, new HashMap<>(), (JRDataSource) dados).getPages().get(0)
                    .getElements().stream().filter(e -> e instanceof JRPrintText)
                    .map(e -> ((JRPrintText) e).getFullText()).collect(Collectors.toList());
        }
    }
}
