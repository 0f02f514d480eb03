/*
 * Builds the report descriptors that the ITR program renders for a declaration being filled in and
 * for a transmitted one: the declaration itself, the quota DARFs, the late-filing penalty DARF,
 * the notification, the receipt and the pending-items list. Each public method starts from a file
 * name built by getPrefixoNomeArq plus a suffix, then fills named parameters on a
 * RelatorioMultiploXMLITR or Relatorio and returns it for the caller to render. Data is read
 * either from a DeclaracaoITR still being filled or from a ComplementoRecibo of a transmitted
 * declaration, and a boolean decTrasmitida flag tells the private helpers which of the two to
 * read. The DARF methods branch on ConstantesGlobaisITR.DARF_SENDA: when it is true, DarfPayload
 * objects go through BarramentoUtil.imprimirDarfSenda and the returned strings are stored on the
 * report; otherwise local relDarf or relDarfMulta templates get their parameters page by page. The
 * class keeps no state between calls beyond its constants.
 */
package serpro.ppgd.itr.impressao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.pendencia.LinhaPendencia;
import serpro.ppgd.itr.ConstantesGlobaisITR;
import serpro.ppgd.itr.DarfPayload;
import serpro.ppgd.itr.IdentificadorDeclaracao;
import serpro.ppgd.itr.declaracao.ComplementoRecibo;
import serpro.ppgd.itr.declaracao.DeclaracaoITR;
import serpro.ppgd.itr.util.BarramentoUtil;
import serpro.ppgd.itr.util.DataUtil;
import serpro.ppgd.itr.util.ITRUtil;
import serpro.ppgd.itr.util.MensagemUtil;
import serpro.ppgd.negocio.ConstantesGlobais;
import serpro.ppgd.negocio.Logico;
import serpro.ppgd.negocio.Valor;
import serpro.ppgd.negocio.util.FabricaUtilitarios;
import serpro.ppgd.negocio.util.UtilitariosArquivo;

/**
 * Classe responsável pela operações de impressão solicitadas pela declaração. Este <i>bean</i> inclui operações
 * de impressão da declaração propriamente dita, do recibo, do DARF e do relatório de notificação.
 */
public class ImpressaoDeclaracao {

    /**
     * Text stored in ItemPendencia.tipo by imprimirPendencias for severity-3 rows; the next
     * constant is used for severity-2 rows.
     */
    private static final String LABEL_ERRO = "Erro";
    private static final String LABEL_AVISO = "Aviso";

    /**
     * Prefixo para a nomeação do arquivo.
     *
     * @param nirf
     * @param retificadora
     * @return Prefixo para a nomeação do arquivo
     */
    public String getPrefixoNomeArq(String nirf, Logico retificadora) {
        // The name is the NIRF, then "-ITR-" and the exercise, then a suffix taken from the flag.
        // An empty flag adds nothing, Logico.SIM adds "-RETIF" and any other value adds "-ORIGI".
        // For example, NIRF 12345678 with SIM gives "12345678-ITR-" + EXERCICIO + "-RETIF".
        // Callers then append "-Declaracao", "-Darf", "-Recibo" and similar.
        return nirf + "-ITR-" + ConstantesGlobais.EXERCICIO
                + (retificadora.isVazio() ? "" : "-" + ((retificadora.naoFormatado().equals(Logico.SIM)) ? "RETIF" : "ORIGI"));
    }


    /**
     * Imprime uma instância da classe DeclaracaoITR criada para o preenchimento.
     */
    public RelatorioMultiploXMLITR imprimirDeclaracao(DeclaracaoITR dec) {

        IdentificadorDeclaracao identificadorDec = dec.getIdentificadorDeclaracao();
        String nomeArq = getPrefixoNomeArq(dec.getIdentificadorDeclaracao().getNirf().naoFormatado(),
                dec.getIdentificadorDeclaracao().getRetificadora())
                + "-Declaracao";
        // Uses the relDeclaracaoITR.jasper template over the declaration's own file, with
        // "/classe" as the root element passed to the report.
        RelatorioMultiploXMLITR novaImpressao =
                new RelatorioMultiploXMLITR("Declaração", "relDeclaracaoITR.jasper", identificadorDec.getPathArquivo(),
                        "/classe", nomeArq);
        // PATH is passed as an empty string; the template gets its other resources through the
        // remaining parameters.
        novaImpressao.addParametro("PATH", "");
        novaImpressao.addParametro("EXERCICIO", ConstantesGlobais.EXERCICIO);
        novaImpressao.addParametro("EXERCICIO_ANTERIOR", ConstantesGlobais.EXERCICIO_ANTERIOR);
        // The enquadramento result is passed as the text "true" or "false", because every
        // parameter set here is a string.
        novaImpressao.addParametro("enquadrada", Boolean.toString(dec.getImovel().enquadramento()));
        // The address and municipality parameters read column 1 of the current table entry. An
        // empty value is replaced by a single space so the parameter never holds an empty string.
        // The same rule holds for the three parameters after this one.
        novaImpressao.addParametro("tipoLogradouroImovelComAcento",
                (dec.getImovel().getTipoLogradouro().getConteudoAtual(1).equals("")) ? " " : dec.getImovel()
                        .getTipoLogradouro().getConteudoAtual(1));
        novaImpressao.addParametro("tipoLogradouroContribuinteComAcento",
                (dec.getContribuinte().getTipoLogradouro().getConteudoAtual(1).equals("")) ? " " : dec.getContribuinte()
                        .getTipoLogradouro().getConteudoAtual(1));
        novaImpressao.addParametro("nomeMunicipioImovelComAcento",
                (dec.getImovel().getMunicipio().getConteudoAtual(1).equals("")) ? " " : dec.getImovel().getMunicipio()
                        .getConteudoAtual(1));
        novaImpressao.addParametro("nomeMunicipioContribuinteComAcento",
                (dec.getContribuinte().getMunicipio().getConteudoAtual(1).equals("")) ? " " : dec.getContribuinte()
                        .getMunicipio().getConteudoAtual(1));
        novaImpressao.addParametro("codigoIncraFormatado",
                dec.getImovel().getCodigoIncra().getConteudoFormatado());
        // Only the descriptor is returned; nothing is rendered here.
        return novaImpressao;
    }

    /**
     * Each quotas entry is a code from 0 to 4, where 0 means the single quota and 1 to 4 mean the
     * numbered quotas. The remote branch reads the receipt, while the local branch uses the
     * declaration that the receipt holds.
     */
    public RelatorioMultiploXMLITR imprimirDarfDecTrasmitida(ComplementoRecibo recibo, Integer[] quotas) {
        RelatorioMultiploXMLITR relatorio = null;
        if(ConstantesGlobaisITR.DARF_SENDA) {
            relatorio = darfSendaDecTransmitida(recibo, quotas);
        }else {
            relatorio = darfLocal(recibo.getDeclaracao(), quotas);
        }
        return relatorio;
    }
    
    /**
     * Same dispatch as imprimirDarfDecTrasmitida, but for a declaration still being filled in, so
     * both branches read the DeclaracaoITR directly.
     */
    public RelatorioMultiploXMLITR imprimirDarfDecPreenchimento(DeclaracaoITR dec, Integer[] quotas) {
        RelatorioMultiploXMLITR relatorio = null;
        if(ConstantesGlobaisITR.DARF_SENDA) {
            relatorio = darfSendaDecPreenchimento(dec, quotas);
        }else {
            relatorio = darfLocal(dec, quotas);
        }
        return relatorio;
    }
    
    /**
     * Builds one payload per quota code through createDPCota, with decTrasmitida set to true. Each
     * payload is sent to BarramentoUtil.imprimirDarfSenda, and the returned string goes into the
     * array slot with the same index as the code.
     */
    private RelatorioMultiploXMLITR darfSendaDecTransmitida(ComplementoRecibo recibo, Integer[] quotas) {
        
        RelatorioMultiploXMLITR relatorio = new RelatorioMultiploXMLITR();
        String nomeArq = getPrefixoNomeArq(recibo.getNirf().naoFormatado(), recibo.getRetificadora()) + "-Darf";
        // The array has one slot per requested code. Slots after an early stop stay null.
        String[] darfsSenda = new String[quotas.length];  
        boolean sair = false;
        
        // The loop condition also checks sair, so no further payload is sent after the first empty
        // result.
        for(int i = 0; i< quotas.length && !sair; i++) {
            switch (quotas[i]) {
                case 0:
                    // Code 0 sends quota number 1, the same number as code 1; only the observation
                    // label "QUOTA ÚNICA" tells them apart.
                    DarfPayload dpCotaUnica = createDPCota(true, recibo, null, 1, "QUOTA ÚNICA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaUnica);
                    break;
                case 1:
                    DarfPayload dpCotaUm = createDPCota(true, recibo, null, 1, "1ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaUm);
                    break;
                case 2:
                    DarfPayload dpCotaDois = createDPCota(true, recibo, null, 2, "2ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaDois);
                    break;
                case 3:
                    DarfPayload dpCotaTres = createDPCota(true, recibo, null, 3, "3ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaTres);
                    break;
                case 4:
                    DarfPayload dpCotaQuatro = createDPCota(true, recibo, null, 4, "4ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaQuatro);
                    break;
            }
            // StringUtils.isEmpty is true for both null and "". A code outside 0 to 4 leaves its
            // slot null, so it also stops the loop. Example: for quotas {1,2,3}, if the second
            // call returns "", the result is {text, "", null} and quota 3 is never requested.
            if(StringUtils.isEmpty(darfsSenda[i])) {
                sair = true;
            }
        } 
        
        // This descriptor has no template; it carries only the DARF flag, the file name and the
        // strings returned by the bus.
        relatorio.setDarf(true);
        relatorio.setNomeArquivo(nomeArq);
        relatorio.setDarfsSenda(darfsSenda);
        
        return relatorio;
    }
    
    /**
     * Fills a payload from the receipt fields. The revenue code, due date and reference number set
     * here are the quota defaults; darfMultaSenda overrides them for the penalty DARF.
     */
    private DarfPayload createDarfPayloadDecTransmitida(ComplementoRecibo rec) {
        
        DarfPayload dp = new DarfPayload();
        dp.setCodigoReceita(1070);
        // The NI type comes from its length through tipoContribuinte, so the unformatted NI must
        // not contain separators.
        dp.setTipoNi(tipoContribuinte(rec.getNiContribuinte().naoFormatado()));
        dp.setNi(rec.getNiContribuinte().naoFormatado());
        // The quota text is converted by replacing the comma with a dot and calling
        // Double.parseDouble. For example, "150,75" becomes 150.75. Any other non-numeric
        // character throws NumberFormatException.
        dp.setValorPrincipal(Double.parseDouble(rec.getValorQuota().asString().replace(",", ".")));
        dp.setDataVencimento(DataUtil.formatarDataDarf(null));
        dp.setCodUAImovel(getCodUAImovel(true, rec, null));
        dp.setNirf(rec.getNirf().naoFormatado());
        // The reference number is the unformatted NIRF.
        dp.setNumeroReferencia(dp.getNirf());
        dp.setObservacao1("CIB: " + rec.getNirf().formatado());
        // Left blank here; createDPCota puts the quota label in this field afterwards.
        dp.setObservacao2("");
        // The assessment period is fixed to 1 January of the exercise.
        dp.setDataPeriodoApuracao(DataUtil.formatarDataDarf("01/01/" + ConstantesGlobais.EXERCICIO));
        dp.setMunicipioUF(rec.getNomeMunicipioImovel().asString() + "/" + rec.getUfImovel().asString());
        // With decTrasmitida set to true, the municipality code comes from column 0 of the table
        // entry in the declaration held by the receipt.
        dp.setCodMunicipioImovel(getCodigoMunicipioImovel(true, rec, null));
        dp.setArea(rec.getAreaImovel().formatado());
        dp.setExercicio(Integer.valueOf(ConstantesGlobais.EXERCICIO));
        return dp;
    }
    
    /**
     * Mirrors darfSendaDecTransmitida, with the same early stop on the first empty result, but the
     * payloads are built from the declaration being filled in.
     */
    private RelatorioMultiploXMLITR darfSendaDecPreenchimento(DeclaracaoITR dec, Integer[] quotas) {
        
        RelatorioMultiploXMLITR relatorio = new RelatorioMultiploXMLITR();
        String nomeArq = getPrefixoNomeArq(dec.getIdentificadorDeclaracao().getNirf().naoFormatado(),  dec.getIdentificadorDeclaracao().getRetificadora()) + "-Darf";
        String[] darfsSenda = new String[quotas.length];
        boolean sair = false;
        
        // Stops after the first null or empty string, exactly as in the transmitted variant.
        for(int i = 0; i< quotas.length && !sair; i++) {
            switch (quotas[i]) {
                case 0:
                    DarfPayload dpCotaUnica = createDPCota(false, null, dec, 1, "QUOTA ÚNICA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaUnica);
                    break;
                case 1:
                    DarfPayload dpCotaUm = createDPCota(false, null, dec, 1, "1ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaUm);
                    break;
                case 2:
                    DarfPayload dpCotaDois = createDPCota(false, null, dec, 2, "2ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaDois);
                    break;
                case 3:
                    DarfPayload dpCotaTres = createDPCota(false, null, dec, 3, "3ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaTres);
                    break;
                case 4:
                    DarfPayload dpCotaQuatro = createDPCota(false, null, dec, 4, "4ª QUOTA");
                    darfsSenda[i] = BarramentoUtil.imprimirDarfSenda(dpCotaQuatro);
                    break;
            }
            if(StringUtils.isEmpty(darfsSenda[i])) {
                sair = true;
            }
        } 
        
        relatorio.setDarf(true);
        relatorio.setNomeArquivo(nomeArq);
        relatorio.setDarfsSenda(darfsSenda);
        
        return relatorio;
    }
    
    /**
     * Builds the same payload as createDarfPayloadDecTransmitida, but the values come from the
     * declaration's contribuinte, calculoImposto, identificador and imovel objects instead of
     * receipt fields.
     */
    private DarfPayload createDarfPayloadDecPreenchimento(DeclaracaoITR dec) {
        DarfPayload dp = new DarfPayload();
        dp.setCodigoReceita(1070);
        dp.setTipoNi(tipoContribuinte(dec.getContribuinte().getNi().naoFormatado()));
        dp.setNi(dec.getContribuinte().getNi().naoFormatado());
        // Uses the same comma-to-dot conversion as the transmitted variant, applied here to the
        // quota value from the tax calculation.
        dp.setValorPrincipal(Double.parseDouble(dec.getCalculoImposto().getValorQuota().asString().replace(",", ".")));
        dp.setDataVencimento(DataUtil.formatarDataDarf(null));
        dp.setCodUAImovel(getCodUAImovel(false, null, dec));
        dp.setNirf(dec.getIdentificadorDeclaracao().getNirf().naoFormatado());
        dp.setNumeroReferencia(dp.getNirf());
        dp.setObservacao1("CIB: " + dec.getIdentificadorDeclaracao().getNirf().formatado());
        dp.setObservacao2("");
        dp.setDataPeriodoApuracao(DataUtil.formatarDataDarf("01/01/" + ConstantesGlobais.EXERCICIO));
        dp.setMunicipioUF(dec.getImovel().getNomeMunicipio().asString() + "/" + dec.getImovel().getUf().asString());
        // For a declaration being filled in, the code is parsed from the municipality field's
        // asString, not from a table column.
        dp.setCodMunicipioImovel(getCodigoMunicipioImovel(false, null, dec));
        dp.setArea(dec.getImovel().getAreaTotal().formatado());
        dp.setExercicio(Integer.valueOf(ConstantesGlobais.EXERCICIO));
        return dp;
    }
    
    /**
     * Only the source matching decTrasmitida is read, so the other argument may be null. Callers
     * pass null for it explicitly.
     */
    private DarfPayload createDPCota(boolean decTrasmitida, ComplementoRecibo rec, DeclaracaoITR dec, Integer cota, String obsCota) {
        DarfPayload dp;
        
        if(decTrasmitida) {
            dp = createDarfPayloadDecTransmitida(rec); 
        }else {
            dp = createDarfPayloadDecPreenchimento(dec);
        }
        
        // Replaces the blank observacao2 with the quota label, and stores the quota number that
        // imprimirDarfSenda receives.
        dp.setObservacao2(obsCota);
        dp.setCota(cota);
        return dp; 
    }
    
    /**
     * Both branches parse column 11 of the municipality's table entry as an int. A non-numeric
     * value throws NumberFormatException.
     */
    private int getCodUAImovel(boolean decTrasmitida, ComplementoRecibo rec, DeclaracaoITR dec) {
        if(decTrasmitida) {
            return Integer.parseInt(rec.getDeclaracao().getImovel().getMunicipio().getElementoTabela().getConteudo(11)); 
        }else {
            return Integer.parseInt(dec.getImovel().getMunicipio().getElementoTabela().getConteudo(11));
        }
    }

    /**
     * A transmitted declaration uses column 0 of the table entry, while a declaration being filled
     * in parses the field's own asString. Both throw NumberFormatException on non-numeric text.
     */
    private Integer getCodigoMunicipioImovel(boolean decTrasmitida, ComplementoRecibo rec, DeclaracaoITR dec) {
        if(decTrasmitida) {
            return Integer.parseInt(rec.getDeclaracao().getImovel().getMunicipio().getElementoTabela().getConteudo(0));
        }else {
            return Integer.parseInt(dec.getImovel().getMunicipio().asString());
        }
    }

    /**
     * Returns 2 only when the NI has exactly 14 characters. Every other length, including an empty
     * NI, returns 1.
     */
    private Integer tipoContribuinte(String ni) {
        
        if(ni.length() == 14) { //NI -> C.N.P.J
            return 2;
        }    
        
        return 1; //NI -> C.P.F
    }

    /**
     * Builds one local report with one page per quota code. The first pass creates the report and
     * sets the parameters shared by all pages; each later pass appends another relDarf.jasper
     * page. The per-page observation and due date are added with index i so that each page gets
     * its own values. An empty quotas array returns null.
     */
    private RelatorioMultiploXMLITR darfLocal(DeclaracaoITR dec, Integer[] quotas) {
        
        IdentificadorDeclaracao idDec = dec.getIdentificadorDeclaracao();
        RelatorioMultiploXMLITR relatorio = null;
        for (int i = 0; i < quotas.length; i++) {
            if (relatorio == null) {
                String nomeArq = getPrefixoNomeArq(idDec.getNirf().naoFormatado(), idDec.getRetificadora()) + "-Darf";
                relatorio = new RelatorioMultiploXMLITR("Darf", "relDarf.jasper",
                        idDec.getPathArquivo(), "/classe", nomeArq);
                // The shared parameters are the formatted NIRF, a period fixed to 1 January of the
                // exercise, and the crest image URL found through the system class loader.
                relatorio.addParametro("nirf",
                        ITRUtil.formatarIdentificacaoImovel(idDec.getNirf().naoFormatado()));
                relatorio.addParametro("periodoApuracao", "01/01/" + ConstantesGlobais.EXERCICIO);
                relatorio.addParametro("icone",
                        ClassLoader.getSystemClassLoader().getResource("icones/brasao.jpg").toString());
            } else {
                relatorio.addRelatorioXML("Darf", "relDarf.jasper", idDec.getPathArquivo(), "/classe");
            }
    
            // txt1 is the prefix of every observation, and txt2 is appended to all of them as the
            // closing line about late payment.
            String txt1 = "ITR - ";
            String txt2 = "Se pagamento após o vencimento, para cálculo dos acréscimos legais acesse: <https://www.gov.br/receitafederal/pt-br> opção \"Sicalc\" no menu \"Onde Encontro?\" ";
    
            // The code chooses both the label and the property that holds the due date. Codes 0
            // and 1 both read dataPrimeiraCotaDarf. Any other code adds no observation or due date
            // for that page.
            switch (quotas[i]) {
                case 0:
                    relatorio.addParametro("observacao", txt1 + "QUOTA ÚNICA\n" + txt2, i);
                    relatorio.addParametro("dataVencimento",
                            FabricaUtilitarios.getProperties().getProperty("dataPrimeiraCotaDarf"), i);
                    break;
                case 1:
                    relatorio.addParametro("observacao", txt1 + "1ª QUOTA\n" + txt2, i);
                    relatorio.addParametro("dataVencimento",
                            FabricaUtilitarios.getProperties().getProperty("dataPrimeiraCotaDarf"), i);
                    break;
                case 2:
                    // Quotas 2 to 4 add an interest note to the label. Quotas 3 and 4 also name
                    // months of the exercise year.
                    relatorio.addParametro("observacao", txt1
                            + "2ª QUOTA - Para pagamento até o vencimento, acrescentar juros de mora de 1% sobre o valor da quota. "
                            + txt2, i);
                    relatorio.addParametro("dataVencimento",
                            FabricaUtilitarios.getProperties().getProperty("dataSegundaCotaDarf"), i);
                    break;
                case 3:
                    relatorio.addParametro("observacao", txt1
                            + "3ª QUOTA - Para pagamento até o vencimento, acrescentar juros Selic de out/"
                            + ConstantesGlobais.EXERCICIO + " + 1% sobre o valor da quota. " + txt2, i);
                    relatorio.addParametro("dataVencimento",
                            FabricaUtilitarios.getProperties().getProperty("dataTerceiraCotaDarf"), i);
                    break;
                case 4:
                    relatorio.addParametro("observacao", txt1
                            + "4ª QUOTA - Para pagamento até o vencimento, acrescentar juros Selic de out/"
                            + ConstantesGlobais.EXERCICIO + " + nov/" + ConstantesGlobais.EXERCICIO
                            + " + 1% sobre o valor da quota. " + txt2, i);
                    relatorio.addParametro("dataVencimento",
                            FabricaUtilitarios.getProperties().getProperty("dataQuartaCotaDarf"), i);
                    break;
            }
        }
    
        return relatorio;
    }
    

    /**
     * Método que centraliza a impressão do DARF de multa por atraso na entrega.
     * 
     * @param recibo
     * @return report
     */
    public RelatorioMultiploXMLITR imprimirDarfMulta(ComplementoRecibo recibo) {
        // Chooses the remote or local penalty DARF. Any exception is printed and the method
        // returns null, so callers must handle a null result.
        RelatorioMultiploXMLITR relatorio = null;
        try {
            if(ConstantesGlobaisITR.DARF_SENDA) {
                relatorio = darfMultaSenda(recibo);
            }else {
                relatorio = darfMultaLocal(recibo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relatorio;
    }
    
    /**
     * Reuses the transmitted-declaration payload and then overrides it for the penalty: revenue
     * code 5300, the penalty amount, the sequential number as reference, quota 0, the receipt's
     * due date and the period from obterPeriodoApuracaoMAED. On an exception the stack trace is
     * printed and the report is returned without DARF strings.
     */
    public RelatorioMultiploXMLITR darfMultaSenda(ComplementoRecibo recibo) {
        
        RelatorioMultiploXMLITR relatorio = new RelatorioMultiploXMLITR();
        try {
            String nomeArq = getPrefixoNomeArq(recibo.getNirf().naoFormatado(), recibo.getRetificadora()) + "-Darf-Multa";
            // The penalty always produces exactly one DARF, so the array has a single slot.
            String[] darfsSenda = new String[1]; 
            
            DarfPayload dpMulta = createDarfPayloadDecTransmitida(recibo);
            dpMulta.setCodigoReceita(5300);
            // The penalty text goes through the same comma-to-dot conversion: "200,00" becomes
            // 200.0.
            dpMulta.setValorPrincipal(Double.parseDouble(recibo.getValorMulta().asString().replace(",", ".")));
            dpMulta.setNumeroReferencia(recibo.getNumSequencial().naoFormatado());
            dpMulta.setCota(0);
            dpMulta.setDataVencimento(DataUtil.formatarDataDarf(recibo.getDataVencimento().getConteudoFormatado()));
            dpMulta.setDataPeriodoApuracao(obterPeriodoApuracaoMAED(recibo));
            darfsSenda[0] = BarramentoUtil.imprimirDarfSenda(dpMulta);
            
            relatorio.setDarf(true);
            relatorio.setNomeArquivo(nomeArq);
            relatorio.setDarfsSenda(darfsSenda);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relatorio;
    }

    /**
     * The municipality code from column 0 chooses the property key. Municipalities for which
     * ITRUtil.isMunicipioCalamidadeRS is true get "periodoApuracaoProrrogado"; all others get
     * "periodoApuracao". Either value is then formatted by DataUtil.formatarDataDarf.
     */
    private String obterPeriodoApuracaoMAED(ComplementoRecibo rec) {
        Integer codigoMunicipio = getCodigoMunicipioImovel(true, rec, null);
        if (ITRUtil.isMunicipioCalamidadeRS(codigoMunicipio)) {
            return DataUtil.formatarDataDarf(FabricaUtilitarios.getProperties().getProperty("periodoApuracaoProrrogado"));
        } else {
            return DataUtil.formatarDataDarf(FabricaUtilitarios.getProperties().getProperty("periodoApuracao"));
        } 
    }
    
    /**
     * Builds the local penalty DARF on relDarfMulta.jasper entirely from receipt fields. No
     * payload or bus call is involved.
     */
    public RelatorioMultiploXMLITR darfMultaLocal(ComplementoRecibo recibo) {
        
        String nomeArq = getPrefixoNomeArq(recibo.getNirf().naoFormatado(), recibo.getRetificadora()) + "-Darf-Multa";
        RelatorioMultiploXMLITR relatorio = new RelatorioMultiploXMLITR("Darf", "relDarfMulta.jasper", nomeArq);
        // This local path always reads the "periodoApuracao" property. Unlike the remote penalty
        // DARF, it does not check the municipality.
        String periodoApuracao = FabricaUtilitarios.getProperties().getProperty("periodoApuracao");

        relatorio.addParametro("nirf", ITRUtil.formatarIdentificacaoImovel(recibo.getNirf().naoFormatado()));
        relatorio.addParametro("icone",
                ClassLoader.getSystemClassLoader().getResource("icones/brasao.jpg").toString());
        relatorio.addParametro("nome", recibo.getNomeContribuinte().formatado());
        relatorio.addParametro("codigoNotificacao", recibo.getNumSequencial().formatado());
        relatorio.addParametro("dddTelefone", recibo.getDddTelefoneContribuinte().formatado());
        relatorio.addParametro("numTelefone", recibo.getTelefoneContribuinte().formatado());
        relatorio.addParametro("nomeImovel", recibo.getNomeImovel().formatado());
        relatorio.addParametro("areaTotal", recibo.getAreaImovel().formatado());
        relatorio.addParametro("cpfCnpj", recibo.getNiContribuinte().formatado());

        relatorio.addParametro("dataVencimento", recibo.getDataVencimento().formatado());
        relatorio.addParametro("periodoApuracao", periodoApuracao);

        // O valor da multa é reduzido em 50% de seu valor original
        relatorio.addParametro("valorQuota", recibo.getValorMulta().operacao('/', "2").formatado());
        // The observation joins four lines with "\n": the title with the exercise, the full
        // penalty, the halved amount and the due date. For example, a penalty of 200,00 shows
        // 100,00 as the amount due.
        relatorio.addParametro("observacoes",
                "Multa por Atraso na Entrega da Declaração do ITR/" + ConstantesGlobais.EXERCICIO
                        + "\nValor da Multa: R$ " + recibo.getValorMulta().formatado()
                        + "\nValor para pagamento até vencimento (redução 50%): R$ "
                        + recibo.getValorMulta().operacao('/', "2").formatado()
                        + "\nDarf válido para pagamento até o vencimento: " + recibo.getDataVencimento().formatado());

        return relatorio;
    }

    /**
     * Imprime o relatório de notificação da declaração.
     *
     * @param recibo
     */
    public RelatorioMultiploXMLITR imprimirNotificacao(ComplementoRecibo recibo) {
        // The notification report is built on relNotificacao.jasper and is named with the
        // "-Notificacao" suffix.
        String nomeArq = getPrefixoNomeArq(recibo.getNirf().naoFormatado(), recibo.getRetificadora()) + "-Notificacao";
        RelatorioMultiploXMLITR relatorio =
                new RelatorioMultiploXMLITR("Notificação", "relNotificacao.jasper", nomeArq);

        relatorio.addParametro("nomeContribuinte", recibo.getNomeContribuinte().formatado());
        relatorio.addParametro("CPFCNPJ", recibo.getNiContribuinte().formatado());
        relatorio.addParametro("tipoDoc", recibo.getTipoContribuinte().naoFormatado());
        relatorio.addParametro("codigoImovel", ITRUtil.formatarIdentificacaoImovel(recibo.getNirf().naoFormatado()));
        relatorio.addParametro("areaImovel", recibo.getAreaImovel().formatado());
        relatorio.addParametro("municipioImovel", recibo.getNomeMunicipioImovel().formatado());
        relatorio.addParametro("UFImovel", recibo.getUfImovel().formatado());
        // An original declaration passes only the reception date. Any other flag value also passes
        // the original declaration's reception date.
        if (recibo.getRetificadora().formatado().equals(Logico.NAO)) {
            relatorio.addParametro("dataRecepcaoRelatorioNotificacao", recibo.getDataRecepcao().formatado());
        } else {
            relatorio.addParametro("dataRecepcaoOriginal", recibo.getDataRecepcaoOriginal().formatado());
            relatorio.addParametro("dataRecepcaoRelatorioNotificacao", recibo.getDataRecepcao().formatado());
        }
        relatorio.addParametro("declaracaoRetificadora", recibo.getRetificadora().formatado());
        // numeroRecibo drops the last three characters of the formatted receipt number, while
        // numeroReciboDv keeps all of them. A formatted value shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String numRecibo = ITRUtil.formatarRecibo(recibo.getNumeroRecibo().formatado());
        relatorio.addParametro("numeroRecibo", numRecibo.substring(0, numRecibo.length() - 3));
        relatorio.addParametro("numeroReciboDv", numRecibo);
        relatorio.addParametro("codigoNotificacao", recibo.getNumSequencial().formatado());

        // Parsing through Integer removes the leading zeros, so "03" becomes "3". An empty value
        // is left empty, and non-digits throw NumberFormatException.
        String qtdMesesAtraso = recibo.getQtdMesesAtraso().formatado().trim();
        // Remove os zeros à esquerda
        if (qtdMesesAtraso.length() > 0) {
            qtdMesesAtraso = String.valueOf(Integer.valueOf(qtdMesesAtraso));
        }

        relatorio.addParametro("qtdMeses", qtdMesesAtraso);
        relatorio.addParametro("impostoDevido", recibo.getImpostoDevido().formatado());
        relatorio.addParametro("valorMulta", recibo.getValorMulta().formatado());

        // Calculo da multa
        Valor impostoDevido = new Valor("0,00");
        // The tax due is copied into a fresh Valor that starts at "0,00" before the penalty is
        // computed from it.
        impostoDevido.append('+', recibo.getImpostoDevido());
        Valor multaCalculada;

        // Valor text uses a comma for decimals, so it is switched to a dot before building the
        // BigDecimal.
        BigDecimal imp = new BigDecimal(impostoDevido.naoFormatado().replaceAll("(,)", "."));
        BigDecimal qtd = new BigDecimal(recibo.getQtdMesesAtraso().naoFormatado());
        // The penalty is tax × months ÷ 100, rounded down to two decimals with ROUND_FLOOR.
        // Example: 1234,57 over 3 months gives 3703.71 ÷ 100 = 37.0371, which is stored as 37.03.
        BigDecimal multa = imp.multiply(qtd).divide(new BigDecimal(100), 2, BigDecimal.ROUND_FLOOR);
        // The dot is switched back to a comma, so 37.03 is stored as the Valor "37,03".
        multaCalculada = new Valor(multa.toString().replaceAll("(\\.)", ","));

        // The filing deadline comes from a property chosen by the property's municipality in
        // obterDataFinalPrazoEntrega.
        relatorio.addParametro("dataFinalEntrega", obterDataFinalPrazoEntrega(recibo));
        relatorio.addParametro("multaCalculada", multaCalculada.formatado());
        relatorio.addParametro("nomeDelegado", recibo.getNomeDelegadoSRF().formatado());
        relatorio.addParametro("tipoCargo", recibo.getTipoDelegadoSRF().formatado());
        relatorio.addParametro("matricula", recibo.getNumMatriculaDelegadoSRF().formatado());
        relatorio.addParametro("nomeDelegacia",
                recibo.getTipoDelegacia().formatado() + " - " + recibo.getNomeUA().formatado());
        relatorio.addParametro("icone",
                ClassLoader.getSystemClassLoader().getResource("icones/brasao.jpg").toString());
        relatorio.addParametro("EXERCICIO", ConstantesGlobais.EXERCICIO);
        relatorio.addParametro("infoInstrucaoNormativa", ConstantesGlobaisITR.INFO_IN);
        return relatorio;
    }

    /**
     * Obtém a data final de entrega da DITR de um Contribuinte
     * 
     * @param  rec
     * @return     dataFinalEntrega
     */
    private String obterDataFinalPrazoEntrega(ComplementoRecibo rec) {
        // The deadline uses the same municipality test as obterPeriodoApuracaoMAED. Municipalities
        // in the special list read "dataPrazoEntregaProrrogado", and all others read
        // "dataPrazoEntrega".
        Integer codigoMunicipio = getCodigoMunicipioImovel(true, rec, null);
        if (ITRUtil.isMunicipioCalamidadeRS(codigoMunicipio)) {
            return FabricaUtilitarios.getProperties().getProperty("dataPrazoEntregaProrrogado");
        } else {
            return FabricaUtilitarios.getProperties().getProperty("dataPrazoEntrega");
        } 
    }

    /**
     * A bean for one row of the receipt's warning subreport. JRBeanCollectionDataSource reads each
     * row through the mensagem and numero getters.
     */
    public static class MensagemAvisoRecibo {

        private String mensagem;
        private Integer numero;

        public String getMensagem() {
            return mensagem;
        }

        public void setMensagem(String mensagem) {
            this.mensagem = mensagem;
        }

        public Integer getNumero() {
            return numero;
        }

        public void setNumero(Integer numero) {
            this.numero = numero;
        }
    }

    /**
     * Aviso sobre CNIR.
     */
    public class TabAvisoCNIR {
        /**
         * These fields hold an area range and a date range as plain text, with no parsing or
         * validation.
         */
        private String areaInicial;
        private String areaFinal;
        private String dataInicial;
        private String dataFinal;

        public String getAreaInicial() {
            return areaInicial;
        }

        public void setAreaInicial(String areaInicial) {
            this.areaInicial = areaInicial;
        }

        public String getAreaFinal() {
            return areaFinal;
        }

        public void setAreaFinal(String areaFinal) {
            this.areaFinal = areaFinal;
        }

        public String getDataInicial() {
            return dataInicial;
        }

        public void setDataInicial(String dataInicial) {
            this.dataInicial = dataInicial;
        }

        public String getDataFinal() {
            return dataFinal;
        }

        public void setDataFinal(String dataFinal) {
            this.dataFinal = dataFinal;
        }
    }

    public RelatorioMultiploXMLITR imprimirRecibo(ComplementoRecibo recibo) {
        // The receipt is the main page. When a sequential notification number exists, the
        // notification page and possibly a penalty DARF page are appended to the same report, and
        // all of them share one parameter set.
        String nomeArq = getPrefixoNomeArq(recibo.getNirf().naoFormatado(), recibo.getRetificadora()) + "-Recibo";
        RelatorioMultiploXMLITR relatorio = new RelatorioMultiploXMLITR("Recibo", "relRecibo.jasper", nomeArq);

        relatorio.addParametro("EXERCICIO", ConstantesGlobais.EXERCICIO);

        relatorio.addParametro("codigoImovel", ITRUtil.formatarIdentificacaoImovel(recibo.getNirf().naoFormatado()));
        relatorio.addParametro("nomeImovel", recibo.getNomeImovel().formatado());
        // Type and street are joined with a single space, even when one of the two is empty.
        String logradouroImovel =
                recibo.getTipoLogradouroImovel().formatado()
                        + " "
                        + recibo.getLogradouroImovel().formatado();
        relatorio.addParametro("logradouroImovel", logradouroImovel);
        relatorio.addParametro("municipioImovel", recibo.getNomeMunicipioImovel().formatado());
        relatorio.addParametro("UFImovel", recibo.getUfImovel().formatado());
        relatorio.addParametro("CEPImovel", recibo.getCepImovel().formatado());
        relatorio.addParametro("nomeContribuinte", recibo.getNomeContribuinte().formatado());
        relatorio.addParametro("CPFCNPJ", recibo.getNiContribuinte().formatado());
        relatorio.addParametro("tipoDoc", recibo.getTipoContribuinte().naoFormatado());

        String logradouroContribuinte =
                recibo.getTipoLogradouroContribuinte().formatado()
                        + " "
                        + recibo.getLogradouroContribuinte().formatado();
        relatorio.addParametro("logradouroContribuinte", logradouroContribuinte);
        relatorio.addParametro("numero", recibo.getNumeroEnderecoContribuinte().formatado());
        relatorio.addParametro("complemento", recibo.getComplementoEnderecoContribuinte().formatado());
        relatorio.addParametro("bairro", recibo.getBairroEnderecoContribuinte().formatado());
        relatorio.addParametro("municipioContribuinte", recibo.getNomeMunicipioContribuinte().formatado());
        relatorio.addParametro("UFContribuinte", recibo.getUfContribuinte().formatado());
        relatorio.addParametro("CEPContribuinte", recibo.getCepContribuinte().formatado());
        relatorio.addParametro("dddTelefone", recibo.getDddTelefoneContribuinte().formatado());
        relatorio.addParametro("telefone", recibo.getTelefoneContribuinte().formatado());
        relatorio.addParametro("retificadora", recibo.getRetificadora().formatado());
        relatorio.addParametro("areaImovel", recibo.getAreaImovel().formatado());

        relatorio.addParametro("indImuneIsento", recibo.getImune().formatado());
        relatorio.addParametro("enquadramento", recibo.getEnquadramento().formatado());

        relatorio.addParametro("infoInstrucaoNormativa", ConstantesGlobaisITR.INFO_IN);

        // Avisos para popular o subrelatório
        List msgsValidador = new ArrayList();

        // The warning number is set after the add, so it equals the list size: the warnings are
        // numbered 1, 2, 3 in the order they were added. Example: if only the first and third
        // conditions hold, their numbers are 1 and 2.
        if (recibo.getIndNiContribuinteDifCafir().formatado().equals(Logico.SIM)) {
            MensagemAvisoRecibo msg = new MensagemAvisoRecibo();
            msg.setMensagem(MensagemUtil.getMensagem("110290"));
            msgsValidador.add(msg);
            msg.setNumero(msgsValidador.size());
        }
        if (recibo.getIndAreaImovelDifCafir().formatado().equals(Logico.SIM)) {
            MensagemAvisoRecibo msg = new MensagemAvisoRecibo();
            msg.setMensagem(MensagemUtil.getMensagem("110300"));
            msgsValidador.add(msg);
            msg.setNumero(msgsValidador.size());
        }
        // This warning applies only when the vinculação flag is NAO and the area is greater than
        // 50,0.
        if (recibo.getIndVinculacao().formatado().equals(Logico.NAO)
                && recibo.getAreaImovel().comparacao(">", "50,0")) {
            MensagemAvisoRecibo msg = new MensagemAvisoRecibo();
            msg.setMensagem(MensagemUtil.getMensagem("111115"));
            msgsValidador.add(msg);
            msg.setNumero(msgsValidador.size());
        }
        // The warning data source and the subreport path are passed only when at least one warning
        // exists.
        if (msgsValidador.size() > 0) {
            JRBeanCollectionDataSource dsAvisos = new JRBeanCollectionDataSource(msgsValidador);
            relatorio.addParametro("AvisosRecibo", dsAvisos);
            relatorio.addParametro("SUBREPORT_DIR",
                    UtilitariosArquivo.localizaArquivoEmClasspath("/relSubAvisosRecibo.jasper").toString());
        }

        // The tax due stays at "0,00" unless the property is not immune; the final impostoDevido
        // parameter is taken from this value.
        Valor impostoDevido = new Valor("0,00");

        // For an immune property, the tax fields are replaced by fixed zero texts and the quota
        // count is "0".
        if (recibo.getImune().formatado().equals(Logico.NAO)) {
            impostoDevido.append('+', recibo.getImpostoDevido());
            relatorio.addParametro("valorTributavel", recibo.getValorTributavel().formatado());
            relatorio.addParametro("impostoCalculado", recibo.getImpostoCalculado().formatado());
            relatorio.addParametro("impostoDevido", recibo.getImpostoDevido().formatado());
            relatorio.addParametro("qtdQuotas", recibo.getQtdQuotas().formatado());
            relatorio.addParametro("valorQuotaRecibo", recibo.getValorQuota().formatado());
        } else {
            relatorio.addParametro("valorTributavel", "0,00");
            relatorio.addParametro("impostoCalculado", "0,00");
            relatorio.addParametro("qtdQuotas", "0");
            relatorio.addParametro("valorQuotaRecibo", "0,00");
        }

        // The penalty stays at "0,00" when there is no notification.
        Valor multaCalculada = new Valor("0,00");

        // An empty sequential number means there is no late-filing notification, so the
        // notification page, the penalty calculation and the penalty DARF are all skipped.
        if (!recibo.getNumSequencial().isVazio()) {
            relatorio.addRelatorioXML("Notificação", "relNotificacao.jasper");
            // The penalty uses the same floor formula as imprimirNotificacao, but applied to the
            // possibly zeroed tax. For an immune property it is therefore 0.00.
            BigDecimal imp = new BigDecimal(impostoDevido.naoFormatado().replaceAll("(,)", "."));
            BigDecimal qtd = new BigDecimal(recibo.getQtdMesesAtraso().naoFormatado());
            BigDecimal multa = imp.multiply(qtd).divide(new BigDecimal(100), 2, BigDecimal.ROUND_FLOOR);
            multaCalculada = new Valor(multa.toString().replaceAll("(\\.)", ","));
            relatorio.addParametro("dataFinalEntrega", obterDataFinalPrazoEntrega(recibo));
            
            // The local branch appends a relDarfMulta page with the same parameters as
            // darfMultaLocal. The remote branch stores the bus strings on the receipt report
            // instead.
            if(!ConstantesGlobaisITR.DARF_SENDA) {
                relatorio.addRelatorioXML("Darf","relDarfMulta.jasper");
                
                relatorio.addParametro("nirf", ITRUtil.formatarIdentificacaoImovel(recibo.getNirf().naoFormatado()));
                relatorio.addParametro("dataVencimento", recibo.getDataVencimento().formatado());
                relatorio.addParametro("nome", recibo.getNomeContribuinte().formatado());
                relatorio.addParametro("dddTelefone", recibo.getDddTelefoneContribuinte().formatado());
                relatorio.addParametro("numTelefone", recibo.getTelefoneContribuinte().formatado());
                relatorio.addParametro("areaTotal", recibo.getAreaImovel().formatado());
                relatorio.addParametro("cpfCnpj", recibo.getNiContribuinte().formatado());
            
        
                // O valor da multa é reduzido em 50% de seu valor original
                relatorio.addParametro("valorQuota", recibo.getValorMulta().operacao('/', "2").formatado());
                relatorio.addParametro("observacoes", "Multa por Atraso na Entrega da Declaração do ITR/"+ConstantesGlobais.EXERCICIO+"\nValor da Multa: R$ "+recibo.getValorMulta().formatado()+"\nValor para pagamento até vencimento (redução 50%): R$ "+recibo.getValorMulta().operacao('/', "2").formatado()+"\nDarf válido para pagamento até o vencimento: "+recibo.getDataVencimento().formatado());
                String periodoApuracao = FabricaUtilitarios.getProperties().getProperty("periodoApuracao");
                relatorio.addParametro("periodoApuracao", periodoApuracao);
            }else {
                // imprimirDarfMulta dispatches to darfMultaSenda here, because DARF_SENDA is true
                // in this branch. The strings are copied onto the receipt report and then checked
                // through verificarDarfSendaGerado.
                RelatorioMultiploXMLITR relatorioDarfMultaSenda = imprimirDarfMulta(recibo);
                relatorio.setReciboMaed(true);
                relatorio.setDarfsSenda(relatorioDarfMultaSenda.getDarfsSenda());
                relatorio.setNomeArquivo(nomeArq);
                relatorio.verificarDarfSendaGerado();
            }

            if (recibo.getRetificadora().formatado().equals(Logico.NAO)) {
                relatorio.addParametro("dataRecepcaoRelatorioNotificacao", recibo.getDataRecepcao().formatado());
            } else {
                relatorio.addParametro("dataRecepcaoOriginal", recibo.getDataRecepcaoOriginal().formatado());
                relatorio.addParametro("dataRecepcaoRelatorioNotificacao", recibo.getDataRecepcao().formatado());
            }
            relatorio.addParametro("declaracaoRetificadora", recibo.getRetificadora().formatado());
        }

        // This parameter is "0,00" when no notification exists, and the computed penalty
        // otherwise.
        relatorio.addParametro("multaCalculada", multaCalculada.formatado());
        relatorio.addParametro("impostoDevido", impostoDevido.formatado());
        relatorio.addParametro("icone",
                ClassLoader.getSystemClassLoader().getResource("icones/brasao.jpg").toString());
        relatorio.addParametro("codigoNotificacao", recibo.getNumSequencial().formatado());

        relatorio.addParametro("certificado", recibo.getAssinaturaDeclaracao().formatado());
        relatorio.addParametro("dataRecepcao", recibo.getDataRecepcao().formatado());

        // The transmission text is built only when the application expression equals "JV"; it is
        // then joined to the agent code. Any other expression yields an empty string.
        if (recibo.getExpressaoAplicativoTransmissao().formatado().equals("JV")) {
            String strTransmissao = recibo.getExpressaoAplicativoTransmissao().formatado()
                    + recibo.getCodAgenteTransmissor().formatado();
            relatorio.addParametro("transmissao", strTransmissao);
        } else {
            relatorio.addParametro("transmissao", "");
        }

        String tmpHoraRecp = recibo.getHoraRecepcao().formatado();
        // A six-character time gets colons after the second and fourth characters, so "143015"
        // becomes "14:30:15". Any other length is passed unchanged.
        if (tmpHoraRecp.trim().length() == 6) {
            StringBuffer strBufHoraRecepcao = new StringBuffer(tmpHoraRecp.substring(0, 2));
            strBufHoraRecepcao.append(":");
            strBufHoraRecepcao.append(tmpHoraRecp.substring(2, 4));
            strBufHoraRecepcao.append(":");
            strBufHoraRecepcao.append(tmpHoraRecp.substring(4, 6));
            tmpHoraRecp = strBufHoraRecepcao.toString();
        }
        relatorio.addParametro("horaRecepcao", tmpHoraRecp);
        relatorio.addParametro("assinatura", recibo.getAssinaturaEletronica().formatado());

        String numRecibo = ITRUtil.formatarRecibo(recibo.getNumeroRecibo().formatado());
        // The same split as in the notification: the last three characters are dropped from
        // numeroRecibo but kept in numeroReciboDv.
        relatorio.addParametro("numeroRecibo", numRecibo.substring(0, numRecibo.length() - 3));
        relatorio.addParametro("numeroReciboDv", numRecibo);

        // The same leading-zero removal as in imprimirNotificacao, used for the months shown on
        // the receipt.
        String qtdMesesAtraso = recibo.getQtdMesesAtraso().formatado().trim();
        // Remove os zeros à esquerda
        if (qtdMesesAtraso.length() > 0) {
            qtdMesesAtraso = String.valueOf(Integer.valueOf(qtdMesesAtraso));
        }

        relatorio.addParametro("qtdMeses", qtdMesesAtraso);
        relatorio.addParametro("distrito", recibo.getDistritoImovel().formatado());
        relatorio.addParametro("valorMulta", recibo.getValorMulta().formatado());

        relatorio.addParametro("nomeDelegado", recibo.getNomeDelegadoSRF().formatado());
        relatorio.addParametro("tipoCargo", recibo.getTipoDelegadoSRF().formatado());
        relatorio.addParametro("matricula", recibo.getNumMatriculaDelegadoSRF().formatado());
        relatorio.addParametro("nomeDelegacia",
                recibo.getTipoDelegacia().formatado() + " - " + recibo.getNomeUA().formatado());

        return relatorio;
    }

    /**
     * Imprime o relatório de pendências da declaração
     *
     * @param pendencias
     */
    public Relatorio imprimirPendencias(List pendencias, IdentificadorDeclaracao idDec) {

        // Builds the pending-items report on rePendencias.jasper. One ItemPendencia is added for
        // every input line, including heading lines.
        String nomeArq = getPrefixoNomeArq(idDec.getNirf().naoFormatado(), idDec.getRetificadora()) + "-Pendencias";
        Relatorio relatorio =
                new Relatorio("Pendências", "rePendencias.jasper", idDec.getPathArquivo(), "/classe", 1, nomeArq);
        List itens = new ArrayList();
        String titulo = "";
        int erros = 0;
        int avisos = 0;

        // Compor o DataSource das pendências
        for (int i = 0; i < pendencias.size(); i++) {

            // Every list element must be a LinhaPendencia; any other type throws
            // ClassCastException.
            LinhaPendencia linha = (LinhaPendencia) pendencias.get(i);
            // Markup tags are removed from the field text, so "<b>Nome</b>" becomes "Nome".
            String campo = linha.getCampo().replaceAll("<([^>])*>", "");

            ItemPendencia item = new ItemPendencia();

            // A severity-0 line is a heading. Its text becomes the title of that line and of every
            // later line until the next heading, and its own item keeps an empty campo and tipo.
            if (linha.getSeveridade() == 0) {
                titulo = campo;
            } else {
                item.setCampo(campo);
                // This icon stays only for severities other than 2 and 3; those items also keep an
                // empty tipo and are not counted.
                item.setIcone("/icones/erro.png");

                switch (linha.getSeveridade()) {
                    case 2:
                        item.setIcone("icones/png10px/aviso.png");
                        item.setTipo(LABEL_AVISO);
                        avisos++;
                    break;
                    case 3:
                        item.setIcone("icones/png10px/erro.png");
                        item.setTipo(LABEL_ERRO);
                        erros++;
                    break;
                }
            }
            // Items that come before the first heading get the initial empty title.
            item.setTitulo(titulo);
            itens.add(item);
        }

        JRBeanCollectionDataSource dsPendencias = new JRBeanCollectionDataSource(itens);

        relatorio.addParametro("EXERCICIO", ConstantesGlobais.EXERCICIO);
        relatorio.addParametro("pendencias", dsPendencias);
        // The error and warning totals count only severity-3 and severity-2 lines respectively,
        // and are passed as text.
        relatorio.addParametro("erros", String.valueOf(erros));
        relatorio.addParametro("avisos", String.valueOf(avisos));

        relatorio.addParametro("SUBREPORT_DIR",
                UtilitariosArquivo.localizaArquivoEmClasspath("/relSubPendencias.jasper").toString());

        return relatorio;
    }

    /**
     * Classe auxiliar no preenchimento dos relatórios de pendências.
     */
    public static class ItemPendencia {

        /**
         * Each field is read by the pending-items subreport through its getter.
         */
        private String tipo;
        private String titulo;
        private String campo;
        private String icone;

        /**
         * Every field starts as "" so that the report reads empty text, not null, for values that
         * are never set.
         */
        public ItemPendencia() {
            this.tipo = "";
            this.titulo = "";
            this.campo = "";
            this.icone = "";
        }

        /**
         * Sets all four values at once; imprimirPendencias uses the no-argument constructor and
         * the setters instead.
         */
        public ItemPendencia(String tipo, String titulo, String campo, String icone) {
            this.tipo = tipo;
            this.titulo = titulo;
            this.campo = campo;
            this.icone = icone;
        }

        public String getCampo() {
            return campo;
        }

        public void setCampo(String campo) {
            this.campo = campo;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getIcone() {
            return icone;
        }

        public void setIcone(String icone) {
            this.icone = icone;
        }

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }
    }
}
