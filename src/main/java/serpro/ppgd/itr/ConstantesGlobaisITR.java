package serpro.ppgd.itr;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.negocio.ConstantesGlobais;
import serpro.ppgd.negocio.util.FabricaUtilitarios;

/**
 * Constantes do ITR.
 */
public class ConstantesGlobaisITR {

    /**
     * Verdadeiro: os DARF são pedidos ao serviço de DARF (BarramentoUtil); falso: são montados nas
     * páginas locais. Vem da configuração darfSenda; a propriedade de sistema darfSenda prevalece.
     */
    public static boolean DARF_SENDA = Boolean.parseBoolean(StringUtils.defaultIfEmpty(System.getProperty("darfSenda"),
            FabricaUtilitarios.getProperties().getProperty("darfSenda")));

    public static final String INFO_IN = "Declaração apresentada nos termos da Instrução Normativa RFB que dispõe sobre a "
            + "apresentação da Declaração do Imposto sobre a Propriedade Territorial Rural (DITR) referente ao exercício de "
            + ConstantesGlobais.EXERCICIO + ".";

    public static final String TABELA_MUNICIPIOS = "/tabelas/municipios.csv";
    public static final String TABELA_TIPOS_LOGRADOURO = "/tabelas/tiposLogradouro.csv";
}
