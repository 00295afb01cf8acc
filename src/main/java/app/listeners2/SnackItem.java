/*
 * One snack option, left as empty texts and product ID -1 until getSnackOptions fills it.
 */
package app.listeners2;

public class SnackItem {
    public String label = "";
    public String priceLabel = "";
    public int productId = -1;
}
