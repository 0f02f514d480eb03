package serpro.ppgd.itr.impressao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Relatório de várias páginas, cada uma com seu modelo. Os parâmetros de addParametro(nome, valor)
 * valem para todas as páginas; os de addParametro(nome, valor, i) só para a página i, onde
 * prevalecem. Os DARF pedidos ao serviço de DARF ficam em getDarfsSenda(), sem páginas.
 */
public class RelatorioMultiploXMLITR extends Relatorio {

    private List<Relatorio> paginas = new ArrayList<>();
    private boolean darf;
    private boolean reciboMaed;
    private String[] darfsSenda;
    private boolean darfSendaGerado;

    public RelatorioMultiploXMLITR() {
        super(null, null, null, null, 1, null);
    }

    public RelatorioMultiploXMLITR(String titulo, String arquivoJasper, String nomeArquivo) {
        this(titulo, arquivoJasper, null, null, nomeArquivo);
    }

    public RelatorioMultiploXMLITR(String titulo, String arquivoJasper, String pathArquivo, String pastaJasper,
            String nomeArquivo) {
        super(titulo, arquivoJasper, pathArquivo, pastaJasper, 1, nomeArquivo);
        addRelatorioXML(titulo, arquivoJasper, pathArquivo, pastaJasper);
    }

    /**
     * Acrescenta uma página, nas pastas do relatório.
     */
    public void addRelatorioXML(String titulo, String arquivoJasper) {
        addRelatorioXML(titulo, arquivoJasper, getPathArquivo(), getPastaJasper());
    }

    public void addRelatorioXML(String titulo, String arquivoJasper, String pathArquivo, String pastaJasper) {
        paginas.add(new Relatorio(titulo, arquivoJasper, pathArquivo, pastaJasper, 1, getNomeArquivo()));
    }

    public void addParametro(String nome, Object valor, int pagina) {
        paginas.get(pagina).addParametro(nome, valor);
    }

    public List<Relatorio> getPaginas() {
        return paginas;
    }

    /**
     * Os parâmetros da página: os de todas as páginas e, prevalecendo sobre eles, os só dela.
     */
    public Map<String, Object> getParametros(int pagina) {
        Map<String, Object> parametros = new LinkedHashMap<>(getParametros());
        parametros.putAll(paginas.get(pagina).getParametros());
        return parametros;
    }

    public boolean isDarf() {
        return darf;
    }

    public void setDarf(boolean darf) {
        this.darf = darf;
    }

    public boolean isReciboMaed() {
        return reciboMaed;
    }

    public void setReciboMaed(boolean reciboMaed) {
        this.reciboMaed = reciboMaed;
    }

    public String[] getDarfsSenda() {
        return darfsSenda;
    }

    public void setDarfsSenda(String[] darfsSenda) {
        this.darfsSenda = darfsSenda;
    }

    /**
     * Verifica se o relatório tem seus DARF do serviço de DARF: a lista não é nula nem vazia e nenhum
     * DARF dela é nulo ou vazio. O resultado fica em isDarfSendaGerado().
     */
    public void verificarDarfSendaGerado() {
        darfSendaGerado = darfsSenda != null && darfsSenda.length > 0
                && Arrays.stream(darfsSenda).noneMatch(StringUtils::isEmpty);
    }

    public boolean isDarfSendaGerado() {
        return darfSendaGerado;
    }
}
