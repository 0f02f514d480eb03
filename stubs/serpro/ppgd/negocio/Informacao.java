package serpro.ppgd.negocio;

/**
 * Stand-in da plataforma de declarações (fora deste projeto): um campo da declaração (texto, número,
 * data). Com máscaras ('#' para cada dígito), guarda só os dígitos e formatado() aplica a máscara
 * que tem tantos '#' quantos dígitos há, e.g. "###.###.###-##" para um CPF.
 */
public class Informacao {

    private String conteudo = "";
    private final String[] mascaras;

    public Informacao(String... mascaras) {
        this.mascaras = mascaras;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = (conteudo == null) ? "" : (mascaras.length > 0) ? conteudo.replaceAll("\\D", "") : conteudo;
    }

    public String naoFormatado() {
        return conteudo;
    }

    public String asString() {
        return naoFormatado();
    }

    public boolean isVazio() {
        return naoFormatado().trim().isEmpty();
    }

    public String formatado() {
        for (String mascara : mascaras) {
            if (mascara.replaceAll("[^#]", "").length() == conteudo.length()) {
                StringBuilder strFormatado = new StringBuilder();
                int j = 0;
                for (char c : mascara.toCharArray()) {
                    strFormatado.append((c == '#') ? conteudo.charAt(j++) : c);
                }
                return strFormatado.toString();
            }
        }
        return conteudo;
    }

    public String getConteudoFormatado() {
        return formatado();
    }
}
