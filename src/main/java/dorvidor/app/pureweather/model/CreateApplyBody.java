/*
 * Data holder carrying one order number string, with no behaviour.
 */
package dorvidor.app.pureweather.model;

public class CreateApplyBody {

  public String orderNo;

}
