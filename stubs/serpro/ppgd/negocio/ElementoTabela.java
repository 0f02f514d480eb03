package serpro.ppgd.negocio;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): uma linha de tabela de códigos.
 */
public class ElementoTabela {

    private final String[] colunas;

    public ElementoTabela(String[] colunas) {
        this.colunas = colunas;
    }

    /**
     * Conteúdo da coluna; "" para uma coluna que a linha não tem.
     */
    public String getConteudo(int coluna) {
        return (coluna < colunas.length) ? colunas[coluna] : "";
    }
}
