/*
 * Holder of an order number, int status and code. toString wraps the two string fields in single
 * quotes.
 */
package dorvidor.app.pureweather.model;

public class DonateApply {

  public String orderNo;
  public int status;
  public String code;

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DonateApply{");
    sb.append("orderNo='").append(orderNo).append('\'');
    sb.append(", status=").append(status);
    sb.append(", code='").append(code).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
