/*
 * A list of strings seeded with one identifier, which is also kept in a field.
 */
package app.engage;

import java.util.ArrayList;

public final class PayloadList extends ArrayList<String> {
  public final String notificationId;

  public PayloadList(final String s) {
    super();
    notificationId = s;
    add(s);
  }
}
