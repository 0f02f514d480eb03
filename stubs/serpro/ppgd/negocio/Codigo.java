package serpro.ppgd.negocio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): campo cujo conteúdo é o código (coluna
 * 0) de uma linha de tabela. A tabela é um arquivo UTF-8 do class path, uma linha por elemento,
 * colunas separadas por ';'; linhas iniciadas por '#' são comentários.
 */
public class Codigo extends Informacao {

    private static final Map<String, List<ElementoTabela>> TABELAS = new HashMap<>();

    private final List<ElementoTabela> tabela;
    private ElementoTabela elementoTabela;

    public Codigo(String arquivoTabela) {
        synchronized (TABELAS) {
            tabela = TABELAS.computeIfAbsent(arquivoTabela, Codigo::carregarTabela);
        }
    }

    @Override
    public void setConteudo(String codigo) {
        super.setConteudo(codigo);
        elementoTabela = tabela.stream().filter(e -> e.getConteudo(0).equals(naoFormatado())).findFirst().orElse(null);
    }

    /**
     * Coluna da linha escolhida; "" quando nenhuma foi escolhida.
     */
    public String getConteudoAtual(int coluna) {
        return (elementoTabela == null) ? "" : elementoTabela.getConteudo(coluna);
    }

    /**
     * A linha escolhida; null quando nenhuma foi escolhida.
     */
    public ElementoTabela getElementoTabela() {
        return elementoTabela;
    }

    private static List<ElementoTabela> carregarTabela(String arquivoTabela) {
        try (BufferedReader leitor = new BufferedReader(new InputStreamReader(
                Codigo.class.getResourceAsStream(arquivoTabela), StandardCharsets.UTF_8))) {
            return leitor.lines().filter(l -> !l.isBlank() && !l.startsWith("#"))
                    .map(l -> new ElementoTabela(l.split(";", -1))).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
