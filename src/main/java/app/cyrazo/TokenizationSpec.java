/*
 * Serves as the tokenizationSpecification JSON of a Google Pay card method, filled from the
 * provider's hidden fields at construction. The type is PAYMENT_GATEWAY when tokenizationType says
 * so in any letter case, and DIRECT otherwise. The parameters hold gateway and gatewayMerchantId
 * when present. With no provider info or hidden fields, the object stays empty.
 */
package app.cyrazo;

import com.caltetia.sdk.dao.mPointPSPInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenizationSpec extends JSONObject  {

    public final GooglePayRequest request;

    public TokenizationSpec(GooglePayRequest request) throws JSONException {

        super();
        this.request = request;
        mPointPSPInfo pspInfo = request.session.pspInfo;

        if (pspInfo != null && pspInfo.getHiddenFields() != null) {
            if(pspInfo.getHiddenFields().get("tokenizationType") != null){
                // The match ignores case, so payment_gateway also matches; any other value yields
                // DIRECT.
                if(pspInfo.getHiddenFields().get("tokenizationType").equalsIgnoreCase("PAYMENT_GATEWAY")){
                    put("type", "PAYMENT_GATEWAY");
                }
                else{
                    put("type", "DIRECT");
                }
            }
            else
             {
                put("type", "DIRECT");
            }

            // The anonymous subclass's initializer adds each key only when its field is non-null,
            // so absent fields are left out instead of written as null.
            put("parameters", new JSONObject() {
                {
                    if(pspInfo.getHiddenFields().get("gateway")!=null)
                        put("gateway", pspInfo.getHiddenFields().get("gateway"));

                    if(pspInfo.getHiddenFields().get("gatewayMerchantId")!=null)
                        put("gatewayMerchantId", pspInfo.getHiddenFields().get("gatewayMerchantId"));
                }
            });
        }
    }
}
