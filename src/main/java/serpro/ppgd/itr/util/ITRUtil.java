package serpro.ppgd.itr.util;

import serpro.ppgd.negocio.Codigo;
import serpro.ppgd.negocio.Informacao;

/**
 * Formatação de números do ITR e consulta de municípios.
 */
public class ITRUtil {

    public static final String MASCARA_NIRF = "#.###.###-#";
    public static final String MASCARA_CPF = "###.###.###-##";
    public static final String MASCARA_CNPJ = "##.###.###/####-##";
    public static final String MASCARA_CEP = "##.###-###";
    public static final String MASCARA_INCRA = "###.###.###.###-#";
    public static final String MASCARA_DATA = "##/##/####";
    /** Número do recibo: dez dígitos e, após o hífen, dois dígitos verificadores. */
    public static final String MASCARA_RECIBO = "##.##.##.##.##-##";

    private static final String TABELA_MUNICIPIOS_CALAMIDADE_RS = "/tabelas/municipiosCalamidadeRS.csv";

    /**
     * O NIRF com sua pontuação, e.g. "12345678" → "1.234.567-8".
     */
    public static String formatarIdentificacaoImovel(String nirf) {
        return formatar(nirf, MASCARA_NIRF);
    }

    /**
     * O número do recibo com sua pontuação, terminado em "-" e os dois dígitos verificadores, e.g.
     * "123456789012" → "12.34.56.78.90-12".
     */
    public static String formatarRecibo(String numeroRecibo) {
        return formatar(numeroRecibo, MASCARA_RECIBO);
    }

    /**
     * Se o município está na lista dos municípios do RS em estado de calamidade, que têm prazos
     * prorrogados.
     */
    public static boolean isMunicipioCalamidadeRS(Integer codigoMunicipio) {
        Codigo municipio = new Codigo(TABELA_MUNICIPIOS_CALAMIDADE_RS);
        municipio.setConteudo(String.valueOf(codigoMunicipio));
        return municipio.getElementoTabela() != null;
    }

    private static String formatar(String conteudo, String mascara) {
        Informacao informacao = new Informacao(mascara);
        informacao.setConteudo(conteudo);
        return informacao.formatado();
    }
}
