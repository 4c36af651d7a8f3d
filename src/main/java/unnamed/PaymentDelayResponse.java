package unnamed;

import com.tt.ohm.models.VadeFarkiSorgula.VadeFarkiTutarlari;

import java.util.ArrayList;

/**
 * Holds a list of the nested VadeFarkiSorgula.VadeFarkiTutarlari type.
 */
public class PaymentDelayResponse {
    @JsonField(name = "vadeFarkiTutarlari")
    public ArrayList<VadeFarkiTutarlari> vadeFarkiTutarlari;
}
