package serpro.ppgd.itr.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Datas no formato do serviço de DARF.
 */
public class DataUtil {

    /**
     * Uma data dd/MM/yyyy no formato do serviço de DARF (yyyy-MM-dd); null é a data de hoje.
     */
    public static String formatarDataDarf(String data) {
        LocalDate dia = (data == null) ? LocalDate.now() : LocalDate.parse(data, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        return dia.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }
}
