/*
 * Holds what is needed to fill one report: template name and folder, output folder, copy count,
 * file name and an ordered map of named parameters. Only the file name and the parameters can
 * change after construction.
 */
package serpro.ppgd.itr.impressao;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Um relatório a imprimir: título, modelo (.jasper) na pasta de modelos, pasta de saída, nome do
 * arquivo e os parâmetros que o preenchem.
 */
public class Relatorio {

    private String titulo;
    private String arquivoJasper;
    private String pathArquivo;
    private String pastaJasper;
    private int numeroCopias;
    private String nomeArquivo;
    /**
     * LinkedHashMap keeps parameters in insertion order; adding an existing name through
     * addParametro replaces its value but keeps its first position.
     */
    private Map<String, Object> parametros = new LinkedHashMap<>();

    public Relatorio(String titulo, String arquivoJasper, String pathArquivo, String pastaJasper, int numeroCopias,
            String nomeArquivo) {
        this.titulo = titulo;
        this.arquivoJasper = arquivoJasper;
        this.pathArquivo = pathArquivo;
        this.pastaJasper = pastaJasper;
        this.numeroCopias = numeroCopias;
        this.nomeArquivo = nomeArquivo;
    }

    public void addParametro(String nome, Object valor) {
        parametros.put(nome, valor);
    }

    public Map<String, Object> getParametros() {
        return parametros;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getArquivoJasper() {
        return arquivoJasper;
    }

    public String getPathArquivo() {
        return pathArquivo;
    }

    public String getPastaJasper() {
        return pastaJasper;
    }

    /**
     * RelatorioMultiploXMLITR passes 1 here, both for itself and for each page it adds.
     */
    public int getNumeroCopias() {
        return numeroCopias;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
}
