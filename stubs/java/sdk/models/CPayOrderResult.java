// Stand-in for sdk.models.CPayOrderResult (CPay SDK, not served): the result of a paid order; the
// stand-in never pays, so none is made.
package sdk.models;

public class CPayOrderResult {
}
