package serpro.ppgd.negocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): valor com duas casas e vírgula
 * decimal. naoFormatado() e asString() dão "1234,57"; formatado() dá "1.234,57".
 */
public class Valor extends Informacao {

    public Valor() {
        this("0,00");
    }

    public Valor(String valor) {
        setConteudo(valor);
    }

    @Override
    public void setConteudo(String valor) {
        super.setConteudo(paraTexto(paraNumero(valor)));
    }

    @Override
    public String formatado() {
        return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")))
                .format(paraNumero(naoFormatado()));
    }

    /**
     * Aplica a operação ('+', '-', '*', '/') com o valor dado a este valor.
     */
    public void append(char operacao, Valor valor) {
        setConteudo(operacao(operacao, valor.naoFormatado()).naoFormatado());
    }

    /**
     * Resultado da operação ('+', '-', '*', '/') deste valor com o dado, sem alterar este valor.
     */
    public Valor operacao(char operacao, String valor) {
        BigDecimal a = paraNumero(naoFormatado());
        BigDecimal b = paraNumero(valor);
        switch (operacao) {
            case '+':
                return new Valor(paraTexto(a.add(b)));
            case '-':
                return new Valor(paraTexto(a.subtract(b)));
            case '*':
                return new Valor(paraTexto(a.multiply(b)));
            case '/':
                return new Valor(paraTexto(a.divide(b, 2, RoundingMode.HALF_UP)));
            default:
                throw new IllegalArgumentException("Operação inválida: " + operacao);
        }
    }

    /**
     * Compara este valor com o dado, e.g. comparacao(">", "50,0").
     */
    public boolean comparacao(String operador, String valor) {
        int c = paraNumero(naoFormatado()).compareTo(paraNumero(valor));
        switch (operador) {
            case ">":
                return c > 0;
            case ">=":
                return c >= 0;
            case "<":
                return c < 0;
            case "<=":
                return c <= 0;
            case "=":
                return c == 0;
            default:
                return c != 0;
        }
    }

    private static BigDecimal paraNumero(String valor) {
        return (valor == null || valor.trim().isEmpty()) ? BigDecimal.ZERO
                : new BigDecimal(valor.trim().replace(".", "").replace(',', '.'));
    }

    private static String paraTexto(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
    }
}
