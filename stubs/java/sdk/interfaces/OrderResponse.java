// Stand-in for sdk.interfaces.OrderResponse (CPay SDK, not served): the answer to an order request.
package sdk.interfaces;

public interface OrderResponse<T> {
    void onSuccess(T response);

    void onFailure(String message);
}
