/*
 * Builds a sample declaration, two receipts and a pendency list from invented data, runs the
 * ImpressaoDeclaracao print methods on them and prints what each returned Relatorio holds.
 * ConstantesGlobaisITR.DARF_SENDA is public static state that main sets to false for the first
 * block of calls and to true for the second, so a call's position decides which mode it sees. Both
 * receipts point at the same declaration and differ only in the notification fields. The two
 * mostrar overloads turn a report into console lines: file name, shared parameters, each page's
 * own parameters and any DARF texts from the service.
 */
package serpro.ppgd.itr.exemplo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import serpro.ppgd.gui.pendencia.LinhaPendencia;
import serpro.ppgd.itr.ConstantesGlobaisITR;
import serpro.ppgd.itr.declaracao.ComplementoRecibo;
import serpro.ppgd.itr.declaracao.DeclaracaoITR;
import serpro.ppgd.itr.impressao.ImpressaoDeclaracao;
import serpro.ppgd.itr.impressao.ImpressaoDeclaracao.ItemPendencia;
import serpro.ppgd.itr.impressao.ImpressaoDeclaracao.MensagemAvisoRecibo;
import serpro.ppgd.itr.impressao.Relatorio;
import serpro.ppgd.itr.impressao.RelatorioMultiploXMLITR;
import serpro.ppgd.negocio.Logico;

/**
 * Exemplo: preenche uma declaração e seu recibo com dados inventados, chama cada impressão de
 * ImpressaoDeclaracao e mostra as páginas e os parâmetros de cada relatório. Depois pede os DARF ao
 * serviço de DARF (configuração urlServicoDarf), que deve estar no ar para que venham.
 */
public class ExemploImpressao {

    /**
     * Fills only the fields the calls in main need, each as text passed to setConteudo, with a
     * comma as the decimal separator, as in "120,5". The municipality and street-type fields are
     * Codigo objects bound to the CSV tables named in ConstantesGlobaisITR, so their numeric
     * strings are table codes.
     */
    public static DeclaracaoITR criarDeclaracao() {
        DeclaracaoITR dec = new DeclaracaoITR();
        dec.getIdentificadorDeclaracao().getNirf().setConteudo("12345678");
        dec.getIdentificadorDeclaracao().getRetificadora().setConteudo(Logico.NAO);
        dec.getIdentificadorDeclaracao().setPathArquivo(System.getProperty("java.io.tmpdir"));
        dec.getImovel().getTipoLogradouro().setConteudo("2");
        dec.getImovel().getMunicipio().setConteudo("8589");
        dec.getImovel().getCodigoIncra().setConteudo("9501230045671");
        dec.getImovel().getNomeMunicipio().setConteudo("CANOAS");
        dec.getImovel().getUf().setConteudo("RS");
        dec.getImovel().getAreaTotal().setConteudo("120,5");
        dec.getImovel().getEnquadramento().setConteudo(Logico.NAO);
        dec.getContribuinte().getTipoLogradouro().setConteudo("3");
        dec.getContribuinte().getMunicipio().setConteudo("7107");
        dec.getContribuinte().getNi().setConteudo("12345678909");
        dec.getCalculoImposto().getValorQuota().setConteudo("411,52");
        return dec;
    }

    /**
     * Creates a receipt linked to dec and fills every ComplementoRecibo field except
     * dataRecepcaoOriginal and, when comNotificacao is false, the four notification fields.
     * Amounts keep thousands dots and decimal comma, such as "98.765,43".
     */
    public static ComplementoRecibo criarRecibo(DeclaracaoITR dec, boolean comNotificacao) {
        ComplementoRecibo recibo = new ComplementoRecibo(dec);
        recibo.getAreaImovel().setConteudo("120,50");
        recibo.getNirf().setConteudo("12345678");
        recibo.getNomeImovel().setConteudo("Fazenda Boa Esperança");
        recibo.getTipoLogradouroImovel().setConteudo("Estrada");
        recibo.getLogradouroImovel().setConteudo("Municipal km 12");
        recibo.getDistritoImovel().setConteudo("Rural");
        recibo.getNomeMunicipioImovel().setConteudo("CANOAS");
        recibo.getUfImovel().setConteudo("RS");
        recibo.getCepImovel().setConteudo("92010000");
        recibo.getNomeContribuinte().setConteudo("José da Silva");
        recibo.getNiContribuinte().setConteudo("12345678909");
        recibo.getTipoContribuinte().setConteudo("1");
        recibo.getTipoLogradouroContribuinte().setConteudo("Praça");
        recibo.getLogradouroContribuinte().setConteudo("da Sé");
        recibo.getNumeroEnderecoContribuinte().setConteudo("100");
        recibo.getComplementoEnderecoContribuinte().setConteudo("apto 12");
        recibo.getBairroEnderecoContribuinte().setConteudo("Sé");
        recibo.getNomeMunicipioContribuinte().setConteudo("SÃO PAULO");
        recibo.getUfContribuinte().setConteudo("SP");
        recibo.getCepContribuinte().setConteudo("01001000");
        recibo.getDddTelefoneContribuinte().setConteudo("11");
        recibo.getTelefoneContribuinte().setConteudo("32221234");
        recibo.getRetificadora().setConteudo(Logico.NAO);
        recibo.getImune().setConteudo(Logico.NAO);
        recibo.getEnquadramento().setConteudo(Logico.NAO);
        recibo.getIndNiContribuinteDifCafir().setConteudo(Logico.SIM);
        recibo.getIndAreaImovelDifCafir().setConteudo(Logico.NAO);
        recibo.getIndVinculacao().setConteudo(Logico.NAO);
        recibo.getValorTributavel().setConteudo("98.765,43");
        recibo.getImpostoCalculado().setConteudo("1.234,57");
        recibo.getImpostoDevido().setConteudo("1.234,57");
        recibo.getQtdQuotas().setConteudo("3");
        recibo.getValorQuota().setConteudo("411,52");
        recibo.getNumeroRecibo().setConteudo("123456789012");
        recibo.getDataRecepcao().setConteudo("15/10/2026");
        recibo.getHoraRecepcao().setConteudo("093015");
        recibo.getAssinaturaDeclaracao().setConteudo("3F2A9C7E");
        recibo.getAssinaturaEletronica().setConteudo("A1B2C3D4E5F6");
        recibo.getExpressaoAplicativoTransmissao().setConteudo("JV");
        recibo.getCodAgenteTransmissor().setConteudo("0001");
        recibo.getNomeDelegadoSRF().setConteudo("Maria Souza");
        recibo.getTipoDelegadoSRF().setConteudo("Delegada");
        recibo.getNumMatriculaDelegadoSRF().setConteudo("1234567");
        recibo.getTipoDelegacia().setConteudo("DRF");
        recibo.getNomeUA().setConteudo("Porto Alegre");
        // A non-empty numSequencial is what marks a notification, so leaving these four as
        // constructed yields the plain receipt.
        if (comNotificacao) {
            recibo.getNumSequencial().setConteudo("2026000123");
            recibo.getQtdMesesAtraso().setConteudo("1");
            recibo.getValorMulta().setConteudo("50,00");
            recibo.getDataVencimento().setConteudo("30/11/2026");
        }
        return recibo;
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove lines. One text
     * carries HTML bold tags and is passed to imprimirPendencias unchanged.
     */
    public static List<LinhaPendencia> criarPendencias() {
        return Arrays.asList(new LinhaPendencia("Imóvel", 0),
                new LinhaPendencia("<b>Área</b> total não informada", 3),
                new LinhaPendencia("CEP do imóvel não confere com o município", 2),
                new LinhaPendencia("Contribuinte", 0),
                new LinhaPendencia("Telefone não informado", 2),
                new LinhaPendencia("Endereço eletrônico", 1));
    }

    public static void main(String[] args) {
        ImpressaoDeclaracao impressao = new ImpressaoDeclaracao();
        DeclaracaoITR dec = criarDeclaracao();
        ComplementoRecibo recibo = criarRecibo(dec, false);
        ComplementoRecibo reciboNotificacao = criarRecibo(dec, true);
        // Quotas 1 to 3, matching the receipt's quota count of "3".
        Integer[] quotas = {1, 2, 3};

        // Set in code instead of taken from the darfSenda configuration, so the first block runs
        // with false whatever the system property says.
        ConstantesGlobaisITR.DARF_SENDA = false;
        System.out.println("getPrefixoNomeArq: " + impressao.getPrefixoNomeArq("12345678", dec.getIdentificadorDeclaracao().getRetificadora()));
        mostrar("imprimirDeclaracao", impressao.imprimirDeclaracao(dec));
        mostrar("imprimirDarfDecPreenchimento (local)", impressao.imprimirDarfDecPreenchimento(dec, quotas));
        // A one-element array holding 0, unlike the 1-to-3 array given for the declaration still
        // being filled.
        mostrar("imprimirDarfDecTrasmitida (local)", impressao.imprimirDarfDecTrasmitida(recibo, new Integer[] {0}));
        mostrar("imprimirDarfMulta (local)", impressao.imprimirDarfMulta(reciboNotificacao));
        // Called directly as well as through imprimirDarfMulta, so both results appear in the same
        // run.
        mostrar("darfMultaLocal", impressao.darfMultaLocal(reciboNotificacao));
        mostrar("imprimirNotificacao", impressao.imprimirNotificacao(reciboNotificacao));
        mostrar("imprimirRecibo sem notificação", impressao.imprimirRecibo(recibo));
        mostrar("imprimirRecibo com notificação (local)", impressao.imprimirRecibo(reciboNotificacao));
        mostrar("imprimirPendencias", impressao.imprimirPendencias(criarPendencias(), dec.getIdentificadorDeclaracao()));

        // Every call from here on sees true; mostrar prints "(nenhum)" for any null DARF text it
        // gets back.
        ConstantesGlobaisITR.DARF_SENDA = true;
        mostrar("imprimirDarfDecPreenchimento (serviço de DARF)", impressao.imprimirDarfDecPreenchimento(dec, quotas));
        mostrar("imprimirDarfDecTrasmitida (serviço de DARF)", impressao.imprimirDarfDecTrasmitida(recibo, new Integer[] {0}));
        mostrar("imprimirDarfMulta (serviço de DARF)", impressao.imprimirDarfMulta(reciboNotificacao));
        mostrar("imprimirRecibo com notificação (serviço de DARF)", impressao.imprimirRecibo(reciboNotificacao));
    }

    /**
     * For a RelatorioMultiploXMLITR each page shows only its own parameters, not the merged view
     * getParametros(int) would give; the DARF block is printed only when the list was set.
     */
    private static void mostrar(String impressao, Relatorio relatorio) {
        System.out.println("\n=== " + impressao + ": arquivo " + relatorio.getNomeArquivo());
        mostrar(relatorio.getParametros());
        if (relatorio instanceof RelatorioMultiploXMLITR) {
            RelatorioMultiploXMLITR multiplo = (RelatorioMultiploXMLITR) relatorio;
            for (Relatorio pagina : multiplo.getPaginas()) {
                System.out.println("--- página " + pagina.getTitulo() + " (" + pagina.getArquivoJasper() + ")");
                mostrar(pagina.getParametros());
            }
            if (multiplo.getDarfsSenda() != null) {
                // isDarfSendaGerado reflects only the last verificarDarfSendaGerado call, so the
                // check runs first; {"x", null} gives false, as does an empty array.
                multiplo.verificarDarfSendaGerado();
                System.out.println("--- DARF do serviço de DARF (gerados: " + multiplo.isDarfSendaGerado() + ")");
                for (String darf : multiplo.getDarfsSenda()) {
                    // A null entry prints as (nenhum); an empty string prints a blank line.
                    System.out.println((darf == null) ? "(nenhum)" : darf);
                }
            }
        }
    }

    /**
     * Prints parameters in the map's iteration order, which for Relatorio is insertion order, and
     * lists the beans of any JRBeanCollectionDataSource value.
     */
    private static void mostrar(Map<String, Object> parametros) {
        for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
            System.out.println("  " + parametro.getKey() + " = " + parametro.getValue());
            if (parametro.getValue() instanceof JRBeanCollectionDataSource) {
                for (Object item : ((JRBeanCollectionDataSource) parametro.getValue()).getData()) {
                    if (item instanceof MensagemAvisoRecibo) {
                        MensagemAvisoRecibo aviso = (MensagemAvisoRecibo) item;
                        System.out.println("      " + aviso.getNumero() + ". " + aviso.getMensagem());
                    } else {
                        // Every bean that is not a MensagemAvisoRecibo is cast to ItemPendencia,
                        // so a data source holding any other bean type throws ClassCastException
                        // here.
                        ItemPendencia pendencia = (ItemPendencia) item;
                        System.out.println("      [" + pendencia.getTitulo() + "] " + pendencia.getTipo() + " "
                                + pendencia.getCampo() + " " + pendencia.getIcone());
                    }
                }
            }
        }
    }
}
